/*
 * Process-wide holder for five factory objects that other code injects through the setters and
 * reads through the getters, on top of whatever COtherConfigs provides. getInstance creates the
 * single instance on its first call, and each getter returns null until its matching setter has
 * run, so registration has to come before use.
 */
package com.dramerio.model.guard.utils;

import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class GuardMgrUtils extends COtherConfigs {
    private static GuardMgrUtils instance;
    private IShareFactory mShareFactory;
    private IStoreFactory mStoreFactory;
    private IPlayerFactory mPlayerFactory;
    private IPermissionFactory mPermissionFactory;
    private IUserFactory mUserFactory;

    /**
     * Private, so instances come only from getInstance.
     */
    private GuardMgrUtils() {
    }

    public static GuardMgrUtils getInstance() {
        // First call builds the instance; later calls return that same object.
        if (null == instance)
            instance = new GuardMgrUtils();
        return instance;
    }

    public IShareFactory getShareFactory() {
        return mShareFactory;
    }

    /**
     * Setters overwrite without checks; passing null clears that factory.
     */
    public void setShareFactory(IShareFactory mShareFactory) {
        this.mShareFactory = mShareFactory;
    }

    public IStoreFactory getStoreFactory() {
        return mStoreFactory;
    }

    public void setStoreFactory(IStoreFactory mStoreFactory) {
        this.mStoreFactory = mStoreFactory;
    }

    public IPlayerFactory getPlayerFactory() {
        return mPlayerFactory;
    }

    public void setPlayerFactory(IPlayerFactory mPlayerFactory) {
        this.mPlayerFactory = mPlayerFactory;
    }

    public IPermissionFactory getPermissionFactory() {
        return mPermissionFactory;
    }

    public void setPermissionFactory(IPermissionFactory mPermissionFactory) {
        this.mPermissionFactory = mPermissionFactory;
    }

    public IUserFactory getUserFactory() {
        return mUserFactory;
    }

    public void setUserFactory(IUserFactory mUserFactory) {
        this.mUserFactory = mUserFactory;
    }
}
