/*
 * Callback pair for a close request: success delivers the result, failure a VolleyEntity.
 */
package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IGuardCloseCallback<T> {
    void onGuardCloseHTTPSuccess(T bean);
    void onGuardCloseHTTPFailed(VolleyEntity volleyEntity);
}
