/*
 * Reports the outcome of a logger request, with a VolleyEntity on failure.
 */
package com.dramerio.model.thridpart.logger;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface ILoggerCallback {
    void onLoggerSuccess();

    void onLoggerFailed(VolleyEntity entity);
}
