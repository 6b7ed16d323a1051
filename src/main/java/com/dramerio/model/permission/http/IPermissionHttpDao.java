/*
 * Declares the four permission downloads. Each takes a listener that receives either the parsed
 * response or a failure, together with a request code. Cancelling by that code comes from
 * BaseRequestDao.
 */
package com.dramerio.model.permission.http;

import com.dramerio.model.permission.http.bean.FunctionListEntity;
import com.dramerio.model.permission.http.bean.ModuleListEntity;
import com.dramerio.model.permission.http.bean.ModuleOrderListEntity;
import com.dramerio.model.permission.http.bean.WidgetListEntity;
import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.OnRequestListener;

public interface IPermissionHttpDao extends BaseRequestDao {

    void requestAllModule(OnRequestListener<ModuleListEntity> listener);

    void requestAllModuleOrder(OnRequestListener<ModuleOrderListEntity> listener);

    void requestUserFunction(OnRequestListener<FunctionListEntity> listener);

    void requestUserWidget(OnRequestListener<WidgetListEntity> listener);
}
