/*
 * Callback for the first-message request; it receives the parsed response as T, or the Volley
 * failure.
 */
package com.dramerio.model.message.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 各类消息的第一条（首页消息）
 */
public interface IMessageFirstCallback<T> {
    void onMessageFirstHTTPSuccess(T t);

    void onMessageFirstHTTPFailed(VolleyEntity entity);
}
