/*
 * Singleton that holds the store, share, player, permission and user factories given to this
 * module, for later lookup; it also inherits from COtherConfigs. Each setter replaces one
 * reference and each getter returns it as stored. A getter returns null until its setter has run.
 */
package com.dramerio.model.vrp.utils;

import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class VRPMgrUtils extends COtherConfigs {

    private static VRPMgrUtils instance;
    /**
     * Each factory field stays null until its setter is called; no getter creates a default.
     */
    private IStoreFactory mIStoreFactory;
    private IShareFactory mIShareFactory;
    private IPlayerFactory mIPlayerFactory;
    private IPermissionFactory mIPermissionFactory;
    private IUserFactory mIUserFactory;

    /**
     * Created lazily on the first call; later calls return the same object, so a factory set
     * through one caller is seen by every other caller.
     */
    public static VRPMgrUtils getInstance() {
        if (instance == null) {
            instance = new VRPMgrUtils();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private VRPMgrUtils() {
    }

    public void setShareFactory(IShareFactory shareFactory){
        mIShareFactory = shareFactory;
    }

    public IShareFactory getShareFactory(){
        return mIShareFactory;
    }

    public void setStoreFactory(IStoreFactory iStoreFactory){
        mIStoreFactory = iStoreFactory;
    }

    public IStoreFactory getStoreFactory(){
        return mIStoreFactory;
    }

    public void setPlayerFactory(IPlayerFactory iPlayerFactory){
        mIPlayerFactory = iPlayerFactory;
    }

    public IPlayerFactory getPlayerFactory() {
        return mIPlayerFactory;
    }

    public IPermissionFactory getIPermissionFactory() {
        return mIPermissionFactory;
    }

    public void setIPermissionFactory(IPermissionFactory iPermissionFactory) {
        this.mIPermissionFactory = iPermissionFactory;
    }

    public void setUserFactory(IUserFactory iUserFactory) {
        this.mIUserFactory = iUserFactory;
    }

    public IUserFactory getUserFactory(){
        return mIUserFactory;
    }

}
