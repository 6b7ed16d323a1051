/*
 * Callback pair for a pictures request: success delivers the result, failure a VolleyEntity.
 */
package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IGuardPicsCallback<T> {
    void onGuardPicsHTTPSuccess(T bean);
    void onGuardPicsHTTPFailed(VolleyEntity volleyEntity);
}
