/*
 * Holds the factories the patrol plan module depends on in one process-wide instance. The host
 * code sets each factory once, and views read it back later through getInstance. Each getter
 * returns null until its setter has been called, and PatrolSysIndexNewView calls the permission
 * factory without a null check. Extending COtherConfigs also gives the module the configuration
 * that PatrolSysIndexNewView reads its title from.
 */
package com.dramerio.model.patrolsysplan.utils;

import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;

public class PlanMgrUtils extends COtherConfigs {

    private static PlanMgrUtils instance;
    private IShareFactory mIShareFactory;
    private IStoreFactory mIStoreFactory;
    private IPlayerFactory mIPlayerFactory;
    private IPermissionFactory mIPermissionFactory;

    private PlanMgrUtils() {

    }

    public static PlanMgrUtils getInstance() {
        // The instance is created lazily on the first call and reused for every later call.
        if (instance == null) {
            instance = new PlanMgrUtils();
        }
        return instance;
    }

    public void setShareFactory(IShareFactory factory) {
        this.mIShareFactory = factory;
    }

    public IShareFactory getShareFactory() {
        return this.mIShareFactory;
    }

    public void setStoreFactory(IStoreFactory factory) {
        this.mIStoreFactory = factory;
    }

    public IStoreFactory getStoreFactory() {
        return mIStoreFactory;
    }

    public void setIPlayerFactory(IPlayerFactory iPlayerFactory) {
        this.mIPlayerFactory = iPlayerFactory;
    }

    public IPlayerFactory getIPlayerFactory() {
        return mIPlayerFactory;
    }

    public void setIPermissionFactory(IPermissionFactory factory) {
        this.mIPermissionFactory = factory;
    }

    public IPermissionFactory getIPermissionFactory() {
        return this.mIPermissionFactory;
    }
}
