package com.dramerio.model.user.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of the role list request.
 */
public interface IRoleListCallback<T> {

    void onRoleListHTTPSuccess(T t);

    void onRoleListHTTPFailed(VolleyEntity volleyEntity);
}
