/*
 * Acts as a process-wide holder for the factory objects the shake module needs, on top of the
 * settings inherited from COtherConfigs. The host registers each factory through its setter, and
 * shake code later reads it back from the single instance. Each getter returns whatever was last
 * set, or null if its setter was never called, so registration must happen before any getter is
 * relied on.
 */
package com.dramerio.model.shake.utils;

import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class ShakeMgrUtils extends COtherConfigs {

    private static ShakeMgrUtils instance;

    private IShareFactory mIShareFactory;

    private IStoreFactory mIStoreFactory;

    private IPlayerFactory mIPlayerFactory;

    private IPermissionFactory mIPermissionFactory;

    private IUserFactory mIUserFactory;

    /**
     * Lazily creates the one instance on first call; later calls return that same instance with
     * whatever factories were already set.
     */
    public static ShakeMgrUtils getInstance() {
        if (instance == null) {
            instance = new ShakeMgrUtils();
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the holder.
     */
    private ShakeMgrUtils() {

    }

    public void setShareFactory(IShareFactory factory) {
        this.mIShareFactory = factory;
    }

    public IShareFactory getShareFactory() {
        return mIShareFactory;
    }

    public void setStoreFactory(IStoreFactory factory) {
        this.mIStoreFactory = factory;
    }

    public IStoreFactory getStoreFactory() {
        return mIStoreFactory;
    }

    public void setPlayerFactory(IPlayerFactory factory) {
        this.mIPlayerFactory = factory;
    }

    public IPlayerFactory getPlayerFactory() {
        return mIPlayerFactory;
    }

    public IPermissionFactory getIPermissionFactory() {
        return mIPermissionFactory;
    }

    public void setIPermissionFactory(IPermissionFactory mIPermissionFactory) {
        this.mIPermissionFactory = mIPermissionFactory;
    }

    public void setUserFactory(IUserFactory mIUserFactory) {
        this.mIUserFactory = mIUserFactory;
    }

    public IUserFactory getUserFactory() {
        return mIUserFactory;
    }

}
