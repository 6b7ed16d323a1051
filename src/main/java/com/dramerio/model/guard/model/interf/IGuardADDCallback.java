/*
 * Callback pair for an add request: success delivers the result, failure a VolleyEntity.
 */
package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IGuardADDCallback<T> {
    void onGuardADDHTTPSuccess(T bean);
    void onGuardADDHTTPFailed(VolleyEntity volleyEntity);
}
