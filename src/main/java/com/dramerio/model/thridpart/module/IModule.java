/*
 * Defines the contract a feature module implements. The host supplies the context and the user
 * name and token through init, and asks for the module id and an entry view. The host then
 * supplies each collaborator through one setter per factory, and shares extra settings through the
 * paired setModuleOtherConfigs and getModuleOtherConfigs.
 */
package com.dramerio.model.thridpart.module;

import android.content.Context;
import android.view.View;

import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;

/**
 * 功能模块：由 ModuleMgrUtils 通过类名反射创建（需要公开的无参构造），初始化后注入各个工厂
 */
public interface IModule {

    /**
     * Takes the context, user name and token in one call.
     */
    void init(Context context, String userName, String userToken);

    String getModuleID();

    /**
     * 发现页里模块的入口视图，需实现 IModuleView
     */
    View getModuleView(Context context);

    void setUserFactory(IUserFactory factory);

    void setStoreFactory(IStoreFactory factory);

    void setShareFactory(IShareFactory factory);

    void setPlayerFactory(IPlayerFactory factory);

    void setPermissionFactory(IPermissionFactory factory);

    void setJumpFactory(IJumpFactory factory);

    /**
     * Pairs with getModuleOtherConfigs below, which returns the configs held by the module.
     */
    void setModuleOtherConfigs(CModuleOtherConfigs configs);

    CModuleOtherConfigs getModuleOtherConfigs();
}
