/*
 * Holds the factory objects the device-sharing module is given by its host: share, store, player,
 * permission and user. They live in one lazily created shared instance, on top of whatever
 * COtherConfigs carries. Each factory starts null and stays null until its setter runs, so the
 * host must set a factory before module code asks for it. Each getter returns exactly the object
 * last passed to the matching setter.
 */
package com.dramerio.model.sharedevice.utils;

import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

/**
 * 设备分享模块参数管理类
 */
public class SharedeviceMgrUtils extends COtherConfigs {
    private static SharedeviceMgrUtils instance;

    public static SharedeviceMgrUtils getInstance() {
        // The instance is created on the first call, and that same object is returned on every
        // later call.
        if (instance == null) {
            instance = new SharedeviceMgrUtils();
        }
        return instance;
    }

    /**
     * Private, so the instance from getInstance is the only one and all factory settings live in
     * it.
     */
    private SharedeviceMgrUtils() {

    }

    /**
     * Null until setShareFactory is called; the same holds for each factory field below.
     */
    private IShareFactory mShareFactory;
    private IStoreFactory mStoreFactory;
    private IPlayerFactory mPlayerFactory;
    private IPermissionFactory mPermissionFactory;
    private IUserFactory mUserFactory;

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
