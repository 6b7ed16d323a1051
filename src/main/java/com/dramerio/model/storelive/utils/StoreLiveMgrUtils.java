/*
 * A process-wide singleton that holds six factory interfaces. Other code injects them through
 * setters and reads them back through getters. Each getter returns null until its setter has been
 * called. Each later setter call replaces the earlier value. getInstance creates the single
 * instance on its first call and returns that same object afterwards.
 */
package com.dramerio.model.storelive.utils;

import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class StoreLiveMgrUtils extends COtherConfigs {
    private IStoreFactory mIStoreFactory;
    private IPlayerFactory mIPlayerFactory;
    private IPermissionFactory mIPermissionFactory;
    private IUserFactory mIUserFactory;
    private IJumpFactory mIJumpFactory;
    private IShareFactory mIShareFactory;

    /**
     * Static, so once created it lives as long as the class stays loaded, along with every factory
     * stored in it.
     */
    private static StoreLiveMgrUtils instance;
    public static StoreLiveMgrUtils getInstance() {
        if(instance == null)
        {
            instance = new StoreLiveMgrUtils();
        }
        return instance;
    }
    /**
     * Private, so getInstance is the only way to obtain an instance and every caller shares the
     * same factories.
     */
    private StoreLiveMgrUtils(){

    }
    public void setShareFactory(IShareFactory mIShareFactory){
        this.mIShareFactory = mIShareFactory;
    }
    public IShareFactory getShareFactory(){
        return mIShareFactory;
    }

    public void setStoreFactory(IStoreFactory mIStoreFactory){
        this.mIStoreFactory = mIStoreFactory;
    }
    public IStoreFactory getStoreFactory(){
        return mIStoreFactory;
    }

    public void setPlayerFactory(IPlayerFactory mIPlayerFactory){
        this.mIPlayerFactory = mIPlayerFactory;
    }
    public IPlayerFactory getPlayerFactory(){
        return mIPlayerFactory;
    }

    public IPermissionFactory getPermissionFactory() {
        return mIPermissionFactory;
    }

    public void setPermissionFactory(IPermissionFactory mIPermissionFactory) {
        this.mIPermissionFactory = mIPermissionFactory;
    }

    public void setUserFactory(IUserFactory mIUserFactory){
        this.mIUserFactory = mIUserFactory;
    }

    public IUserFactory getUserFactory(){
        return mIUserFactory;
    }

    public void setJumpFactory(IJumpFactory mIJumpFactory){
        this.mIJumpFactory = mIJumpFactory;
    }

    public IJumpFactory getJumpFactory(){
        return mIJumpFactory;
    }
}
