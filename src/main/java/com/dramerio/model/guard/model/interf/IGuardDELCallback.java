/*
 * Callback pair for a delete request: success delivers the result, failure a VolleyEntity.
 */
package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IGuardDELCallback<T> {
    void onGuardDELHTTPSuccess(T bean);
    void onGuardDELHTTPFailed(VolleyEntity volleyEntity);
}
