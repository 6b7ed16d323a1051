/*
 * Holds one shared, lazily created instance that carries the share, store, player, permission and
 * user factories for this module. Other code injects each factory through its setter and later
 * reads it back through the getter. A getter returns null until its setter has run, so setup has
 * to happen before any reader uses a factory.
 */
package com.dramerio.evaluation.utils;

import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class EvaluationPostMgrUtils extends COtherConfigs {
    /**
     * Created on the first getInstance call and kept from then on; the private constructor makes
     * this the only instance.
     */
    private static EvaluationPostMgrUtils instance;
    private IShareFactory mShareFactory;
    private IStoreFactory mStoreFactory;
    private IPlayerFactory mPlayerFactory;
    private IPermissionFactory mPermissionFactory;
    private IUserFactory mUserFactory;
    private EvaluationPostMgrUtils() {
    }

    public static EvaluationPostMgrUtils getInstance() {
        if(instance == null) {
            instance = new EvaluationPostMgrUtils();
        }
        return instance;
    }

    public IShareFactory getShareFactory() {
        return mShareFactory;
    }

    public void setShareFactory(IShareFactory shareFactory) {
        mShareFactory = shareFactory;
    }

    public IStoreFactory getStoreFactory() {
        return mStoreFactory;
    }

    public void setStoreFactory(IStoreFactory storeFactory) {
        mStoreFactory = storeFactory;
    }

    public IPlayerFactory getPlayerFactory() {
        return mPlayerFactory;
    }

    public void setPlayerFactory(IPlayerFactory playerFactory) {
        mPlayerFactory = playerFactory;
    }

    public IPermissionFactory getPermissionFactory() {
        return mPermissionFactory;
    }

    public void setPermissionFactory(IPermissionFactory permissionFactory) {
        mPermissionFactory = permissionFactory;
    }

    public IUserFactory getUserFactory() {
        return mUserFactory;
    }

    /**
     * The parameter has the same name as the field, hence the explicit this.
     */
    public void setUserFactory(IUserFactory mUserFactory) {
        this.mUserFactory = mUserFactory;
    }
}
