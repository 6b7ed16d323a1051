/*
 * Single registry holding the share, store and permission factories and two CModuleOtherConfigs
 * values, one for passenger and one for traffic. Code outside this class sets them, and the module
 * reads them back. This class does no work on them itself. Each getter returns null until its
 * matching setter has run.
 */
package com.dramerio.model.traffic.utils;

import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;

public class PassengerMgrUtils {
    private IShareFactory mIShareFactory;
    private IStoreFactory mIStoreFactory;
    private IPermissionFactory mIPermissionFactory;
    private static PassengerMgrUtils instance = null;

    private PassengerMgrUtils() {
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static PassengerMgrUtils getInstance() {
        if (instance == null) {
            instance = new PassengerMgrUtils();
        }
        return instance;
    }

    public void setShareFactory(IShareFactory shareFactory) {
        this.mIShareFactory = shareFactory;
    }

    public IShareFactory getShareFactory() {
        return mIShareFactory;
    }

    public void setStoreFactory(IStoreFactory iStoreFactory) {
        this.mIStoreFactory = iStoreFactory;
    }

    public IStoreFactory getStoreFactory() {
        return mIStoreFactory;
    }

    public IPermissionFactory getIPermissionFactory() {
        return mIPermissionFactory;
    }

    public void setIPermissionFactory(IPermissionFactory mIPermissionFactory) {
        this.mIPermissionFactory = mIPermissionFactory;
    }

    /**
     * This field has package access, so other classes in this package can read or replace it
     * without going through the setter.
     */
    CModuleOtherConfigs modulePassengerOtherConfig;

    public void setModulePassengerOtherConfig(CModuleOtherConfigs configs) {
        this.modulePassengerOtherConfig = configs;
    }

    public CModuleOtherConfigs getModulePassengerOtherConfig() {
        return modulePassengerOtherConfig;
    }

    /**
     * Like the passenger config, this is reachable directly from within the package.
     */
    CModuleOtherConfigs moduleTrafficOtherConfig;

    public void setModuleTrafficOtherConfig(CModuleOtherConfigs configs) {
        this.moduleTrafficOtherConfig = configs;
    }

    public CModuleOtherConfigs getModuleTrafficOtherConfig() {
        return moduleTrafficOtherConfig;
    }
}
