/*
 * List callback with three hooks: a database result, an HTTP result, and an HTTP failure with its
 * VolleyEntity.
 */
package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IGuardListCallback<T> {
    void onGuardListDBSuccess(T beans);
    void onGuardListHTTPSuccess(T bean);
    void onGuardListHTTPFailed(VolleyEntity volleyEntity);
}
