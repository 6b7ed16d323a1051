/*
 * Process-wide holder for the factory interfaces handed to the patrol shop module; it extends
 * COtherConfigs. getInstance lazily creates a single shared object. Each setter only stores its
 * argument, so a factory stays null until its setter runs, and a later call replaces the earlier
 * value.
 */
package com.dramerio.patrolshop.utils;

import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

/**
 * 巡店模块持有的各个工厂（由 CModulePatrolShop 注入）
 */
public class PatrolShopMgrUtls extends COtherConfigs {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PatrolShopMgrUtls instance;
    private IUserFactory mIUserFactory;
    private IStoreFactory mIStoreFactory;
    private IPlayerFactory mIPlayerFactory;
    private IShareFactory mIShareFactory;
    private IPermissionFactory mIPermissionFactory;
    private IJumpFactory mIJumpFactory;

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private PatrolShopMgrUtls() {
    }

    public static PatrolShopMgrUtls getInstance() {
        if (instance == null) {
            instance = new PatrolShopMgrUtls();
        }
        return instance;
    }

    /**
     * Six setters follow the same rule: store the reference and do nothing else, with no null
     * check and no copy.
     */
    public void setUserFactory(IUserFactory factory) {
        this.mIUserFactory = factory;
    }

    public void setStoreFactory(IStoreFactory factory) {
        this.mIStoreFactory = factory;
    }

    public void setPlayerFactory(IPlayerFactory factory) {
        this.mIPlayerFactory = factory;
    }

    public void setShareFactory(IShareFactory factory) {
        this.mIShareFactory = factory;
    }

    public void setPermissionFactory(IPermissionFactory factory) {
        this.mIPermissionFactory = factory;
    }

    public void setJumpFactory(IJumpFactory factory) {
        this.mIJumpFactory = factory;
    }
}
