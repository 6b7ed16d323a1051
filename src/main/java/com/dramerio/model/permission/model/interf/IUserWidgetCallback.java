/*
 * Only network results are reported: the widget list as IWidgetList beans on success, or the
 * VolleyEntity on failure.
 */
package com.dramerio.model.permission.model.interf;

import com.dramerio.model.permission.db.bean.IWidgetList;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import java.util.List;

/**
 * Result of the user widget request.
 */
public interface IUserWidgetCallback {

    void onUserWidgetHTTPSuccess(List<IWidgetList> list);

    void onUserWidgetHTTPFailed(VolleyEntity volleyEntity);
}
