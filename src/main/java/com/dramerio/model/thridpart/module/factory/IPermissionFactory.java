/*
 * Permission checks answer through callbacks. Each check takes a code and reports a Boolean
 * through IPermissionCallback, and one checkUserWidget overload also takes a module ID.
 * queryAllUserWidget returns the full widget list through BaseIF.
 */
package com.dramerio.model.thridpart.module.factory;

import com.dramerio.model.permission.db.bean.CWidgetList;
import com.dramerio.model.thridpart.volley.BaseIF;

import java.util.ArrayList;

/**
 * 模块查询用户的模块（widget）权限与功能权限
 */
public interface IPermissionFactory {

    void checkUserFunction(String code, IPermissionCallback<Boolean> callback);

    void checkUserWidget(String code, IPermissionCallback<Boolean> callback);

    void checkUserWidget(String code, String iModuleId, IPermissionCallback<Boolean> callback);

    void queryAllUserWidget(BaseIF<ArrayList<CWidgetList>> callback);
}
