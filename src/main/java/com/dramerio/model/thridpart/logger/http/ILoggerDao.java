/*
 * Sends log data as a string with a listener, and cancels by request code.
 */
package com.dramerio.model.thridpart.logger.http;

import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.OnRequestListener;

public interface ILoggerDao {
    void cancelRequestCode(int requestCode);

    void requestLogger(String data, OnRequestListener<BaseEntity> listener);
}
