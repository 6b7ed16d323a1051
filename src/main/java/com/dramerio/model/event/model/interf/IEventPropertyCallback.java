/*
 * Callback for event property loading: HTTP success or VolleyEntity failure, and a database
 * success.
 */
package com.dramerio.model.event.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IEventPropertyCallback<T> {
    public void onEventPropertyHTTPFailed(VolleyEntity errString);

    public void onEventPropertyHTTPSuccess(T t);

    public void onEventPropertyDBSuccess(T t);
}
