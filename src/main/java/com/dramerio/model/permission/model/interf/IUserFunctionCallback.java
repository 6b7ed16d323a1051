package com.dramerio.model.permission.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of a function or widget permission request or query.
 */
public interface IUserFunctionCallback<T> {

    void onUserFunctionHTTPSuccess(T t);

    void onUserFunctionHTTPFailed(VolleyEntity volleyEntity);
}
