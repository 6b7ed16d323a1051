/*
 * Request methods fetch lists over the network, and query methods look up single codes or widget
 * ids. All of them answer through callbacks.
 */
package com.dramerio.model.permission.model;

import com.dramerio.model.permission.db.bean.IWidgetList;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.interf.IModuleListCallback;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.permission.model.interf.IUserWidgetCallback;
import com.dramerio.model.thridpart.volley.BaseIF;

/**
 * Modules, widgets and functions the logged-in user may use.
 */
public interface IPermissionManager {

    void requestModuleList(IModuleListCallback callback);

    void requestUserFunction(IUserFunctionCallback<String[]> callback);

    void requestUserWidget(IUserWidgetCallback callback);

    /**
     * Reuses IUserFunctionCallback, here with a Boolean payload.
     */
    void queryUserFunction(String code, IUserFunctionCallback<Boolean> callback);

    /**
     * Also reports through IUserFunctionCallback, this time typed with IWidgetList.
     */
    void queryUserWidgetBean(String widgetID, IUserFunctionCallback<IWidgetList> callback);

    /**
     * This BaseIF comes from the volley package, not from the plan package's interface of the same
     * name.
     */
    void queryWidgetByWidgetId(String widgetId, BaseIF<ModuleOrderBean> callback);
}
