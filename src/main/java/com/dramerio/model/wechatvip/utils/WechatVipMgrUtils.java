/*
 * Process-wide holder for the factory interfaces that a host sets into this module, built on
 * COtherConfigs for module configuration. getInstance creates the single instance on first use.
 * The setters just store the factories. getModuleTitleName reads the title from
 * getModuleOtherConfigs.
 */
package com.dramerio.model.wechatvip.utils;

import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

/**
 * 模块注入的各个工厂和模块配置的持有者（单例）。
 */
public class WechatVipMgrUtils extends COtherConfigs {

    private static WechatVipMgrUtils instance;

    private IStoreFactory mIStoreFactory;

    private IPlayerFactory mIPlayerFactory;

    private IPermissionFactory mIPermissionFactory;

    private IUserFactory mIUserFactory;

    private IJumpFactory mIJumpFactory;

    public static WechatVipMgrUtils getInstance() {
        // The first call creates the instance and later calls return the same one.
        if (instance == null) {
            instance = new WechatVipMgrUtils();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private WechatVipMgrUtils() {

    }

    public void setStoreFactory(IStoreFactory factory) {
        this.mIStoreFactory = factory;
    }

    public void setPlayerFactory(IPlayerFactory factory) {
        this.mIPlayerFactory = factory;
    }

    public void setPermissionFactory(IPermissionFactory factory) {
        this.mIPermissionFactory = factory;
    }

    public void setUserFactory(IUserFactory factory) {
        this.mIUserFactory = factory;
    }

    public void setJumpFactory(IJumpFactory factory) {
        this.mIJumpFactory = factory;
    }

    /**
     * 模块标题（来自模块配置），未配置时返回 null，由页面使用自己的默认标题。
     */
    public String getModuleTitleName() {
        return getModuleOtherConfigs() == null ? null : getModuleOtherConfigs().moduleTitle;
    }
}
