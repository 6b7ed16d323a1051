/*
 * Keeps one shared instance in which the host stores user, store, player, permission and jump
 * factories plus extra module configs. getInstance creates the instance lazily on its first call.
 * Each setter replaces the earlier value and accepts null.
 */
package com.dramerio.model.scanoverlay.utils;

import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

/**
 * 扫码叠加模块：保存宿主注入的工厂和配置（单例）
 */
public class ScanOverlayMgrUtils {
    private static ScanOverlayMgrUtils instance;
    private IUserFactory mUserFactory;
    private IStoreFactory mStoreFactory;
    private IPlayerFactory mPlayerFactory;
    private IPermissionFactory mPermissionFactory;
    private IJumpFactory mJumpFactory;
    private CModuleOtherConfigs mModuleOtherConfigs;

    private ScanOverlayMgrUtils() {
    }

    /**
     * Synchronized, so two threads making the first call together cannot create two instances;
     * later calls only return the existing one.
     */
    public static synchronized ScanOverlayMgrUtils getInstance() {
        if (instance == null) {
            instance = new ScanOverlayMgrUtils();
        }
        return instance;
    }

    public void setUserFactory(IUserFactory factory) {
        mUserFactory = factory;
    }

    public void setStoreFactory(IStoreFactory factory) {
        mStoreFactory = factory;
    }

    public void setPlayerFactory(IPlayerFactory factory) {
        mPlayerFactory = factory;
    }

    public void setPermissionFactory(IPermissionFactory factory) {
        mPermissionFactory = factory;
    }

    public void setJumpFactory(IJumpFactory factory) {
        mJumpFactory = factory;
    }

    public void setModuleOtherConfigs(CModuleOtherConfigs configs) {
        mModuleOtherConfigs = configs;
    }

    /**
     * Returns null until setModuleOtherConfigs has run, so the configs must be set before the
     * module reads them.
     */
    public CModuleOtherConfigs getModuleOtherConfigs() {
        return mModuleOtherConfigs;
    }
}
