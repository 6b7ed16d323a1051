/*
 * Process-wide holder of factories and module configurations that other event code reads back
 * through getters. Code elsewhere must call each setter before the matching getter is used,
 * because every field starts null and nothing here fills it. Because the single instance lives in
 * a static field, every caller of getInstance shares the same set of values, and a later setter
 * call replaces the earlier value for all readers.
 */
package com.dramerio.model.event.utils;

import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

public class EventMgrUtils {

    /**
     * Created on the first getInstance call and kept for the life of the class.
     */
    private static EventMgrUtils instance;
    private IShareFactory mIShareFactory;
    private IStoreFactory mIStoreFactory;
    private IPlayerFactory mIPlayerFactory;
    private IPermissionFactory mIPermissionFactory;
    private IUserFactory mIUserFactory;
    /**
     * These two config fields are package-visible, unlike the factories, so classes in this
     * package can also reach them without the accessors.
     */
    CModuleOtherConfigs moduleEventOtherConfig;
    CModuleOtherConfigs modulePhonePicOtherConfig;

    private EventMgrUtils() {

    }

    /**
     * Lazily builds the instance; the constructor is private, so this is the only way to obtain
     * one.
     */
    public static EventMgrUtils getInstance() {
        if (instance == null) {
            instance = new EventMgrUtils();
        }
        return instance;
    }

    public void setShareFactory(IShareFactory factory) {
        mIShareFactory = factory;
    }

    public IShareFactory getShareFactory() {
        return mIShareFactory;
    }

    public void setStoreFactory(IStoreFactory factory) {
        mIStoreFactory = factory;
    }

    public IStoreFactory getStoreFactory() {
        return mIStoreFactory;
    }

    public void setPlayerFactory(IPlayerFactory factory) {
        mIPlayerFactory = factory;
    }

    public IPlayerFactory getPlayerFactory() {
        return mIPlayerFactory;
    }

    public IPermissionFactory getPermissionFactory() {
        return mIPermissionFactory;
    }

    public void setPermissionFactory(IPermissionFactory mIPermissionFactory) {
        this.mIPermissionFactory = mIPermissionFactory;
    }

    public void setUserFactory(IUserFactory mIUserFactory) {
        this.mIUserFactory = mIUserFactory;
    }

    public IUserFactory getUserFactory() {
        return mIUserFactory;
    }

    public void setModuleEventOtherConfig(CModuleOtherConfigs arg) {
        this.moduleEventOtherConfig = arg;
    }

    public CModuleOtherConfigs getModuleEventOtherConfig() {
        return this.moduleEventOtherConfig;
    }

    public void setModulePhonePicOtherConfig(CModuleOtherConfigs arg) {
        this.modulePhonePicOtherConfig = arg;
    }

    public CModuleOtherConfigs getModulePhonePicOtherConfig() {
        return this.modulePhonePicOtherConfig;
    }
}
