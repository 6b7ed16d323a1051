/*
 * Callback pair for a receiver request: success delivers the result, failure a VolleyEntity.
 */
package com.dramerio.model.guard.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IGuardReceiverCallback<T> {
    void onGuardReceiverHTTPSuccess(T bean);
    void onGuardReceiverHTTPFailed(VolleyEntity volleyEntity);
}
