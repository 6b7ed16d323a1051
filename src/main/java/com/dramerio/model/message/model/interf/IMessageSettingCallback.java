/*
 * Reports whether changing one push setting succeeded, or gives the error text.
 */
package com.dramerio.model.message.model.interf;

/**
 * 修改推送设置的结果
 */
public interface IMessageSettingCallback {
    void onMessageSettingHTTPSuccess();

    void onMessageSettingHTTPFailed(String errorMessage);
}
