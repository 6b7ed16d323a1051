/*
 * Holds one shared object carrying five factory references, plus the state it inherits from
 * COtherConfigs. Other code stores the factories through the setters and reads them back through
 * the getters. The holder never creates a factory itself, so each getter returns null until its
 * setter has run.
 */
package com.dramerio.model.leavepost.utils;

import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class LeavePostMgrUtils extends COtherConfigs{
    private static LeavePostMgrUtils instance;
    private IShareFactory mShareFactory;
    private IStoreFactory mStoreFactory;
    private IPlayerFactory mPlayerFactory;
    private IPermissionFactory mPermissionFactory;
    private IUserFactory mUserFactory;

    /**
     * Private, so getInstance is the only way to obtain the holder.
     */
    private LeavePostMgrUtils() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so a factory
     * set through one call is seen by every later caller.
     */
    public static LeavePostMgrUtils getInstance() {
        if (instance == null) {
            instance = new LeavePostMgrUtils();
        }
        return instance;
    }

    public IShareFactory getShareFactory() {
        return mShareFactory;
    }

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
