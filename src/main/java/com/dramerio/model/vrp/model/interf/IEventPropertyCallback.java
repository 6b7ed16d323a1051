/*
 * Callback for a typed result with three outcomes: HTTP success, HTTP failure carrying a
 * VolleyEntity, and database success.
 */
package com.dramerio.model.vrp.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IEventPropertyCallback<T> {
    void onEventPropertyHTTPSuccess(T data);

    void onEventPropertyHTTPFailed(VolleyEntity volleyEntity);

    void onEventPropertyDBSuccess(T data);
}
