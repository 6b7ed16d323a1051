/*
 * Callback pair for an open request: success delivers the result, failure a VolleyEntity.
 */
package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IGuardOpenCallback<T> {
    void onGuardOpenHTTPSuccess(T bean);
    void onGuardOpenHTTPFailed(VolleyEntity volleyEntity);
}
