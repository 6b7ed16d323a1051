/*
 * Delivers the loaded push settings as T, or an error message.
 */
package com.dramerio.model.message.model.interf;

/**
 * 推送设置列表（关闭推送的消息分组）
 */
public interface IMessageSettingsCallback<T> {
    void onMessageSettingsHTTPSuccess(T t);

    void onMessageSettingsHTTPFailed(String errorMessage);
}
