/*
 * Callback pair for an edit request: success delivers the result, failure a VolleyEntity.
 */
package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IGuardEditCallback<T> {
    void onGuardEditHTTPSuccess(T bean);
    void onGuardEditHTTPFailed(VolleyEntity volleyEntity);
}
