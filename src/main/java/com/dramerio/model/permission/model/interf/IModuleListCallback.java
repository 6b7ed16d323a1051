/*
 * Only network results are reported: the module list as IModuleList beans on success, or the
 * VolleyEntity on failure.
 */
package com.dramerio.model.permission.model.interf;

import com.dramerio.model.permission.db.bean.IModuleList;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import java.util.List;

/**
 * Result of the module list request.
 */
public interface IModuleListCallback {

    void onModuleListHTTPSuccess(List<IModuleList> list);

    void onModuleListHTTPFailed(VolleyEntity volleyEntity);
}
