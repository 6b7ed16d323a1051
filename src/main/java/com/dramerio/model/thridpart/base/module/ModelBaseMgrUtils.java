/*
 * Adds six factory slots on top of the settings inherited from COtherConfigs. The slots cover
 * share, store, player, user, jump and permission services. Each setter and getter pair stores and
 * returns one factory as given, with no checks.
 */
package com.dramerio.model.thridpart.base.module;

import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class ModelBaseMgrUtils extends COtherConfigs {
    /**
     * Every factory stays null until its setter runs, so each getter can return null and callers
     * must set each factory they later read.
     */
    private IShareFactory mIShareFactory;
    private IStoreFactory mIStoreFactory;
    private IPlayerFactory mIPlayerFactory;
    private IUserFactory mIUserFactory;
    private IJumpFactory mIJumpFactory;
    private IPermissionFactory mIPermissionFactory;

    /**
     * Calling a setter again replaces the earlier factory, so only one factory per kind is kept.
     */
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

    public IPermissionFactory getPermissionFactory() {
        return mIPermissionFactory;
    }

    public void setPermissionFactory(IPermissionFactory factory) {
        this.mIPermissionFactory = factory;
    }


    public void setUserFactory(IUserFactory factory) {
        this.mIUserFactory = factory;
    }

    public IUserFactory getUserFactory() {
        return mIUserFactory;
    }

    public void setJumpFactory(IJumpFactory factory) {
        this.mIJumpFactory = factory;
    }

    public IJumpFactory getJumpFactory() {
        return mIJumpFactory;
    }

}
