/*
 * Binds or unbinds the user for a push token and reports the outcome through IUserBindCallback.
 */
package com.dramerio.model.thridpart.module.jpush;

/**
 * 需要推送的模块：用推送 token 绑定/解绑用户
 */
public interface IJPushProvider {

    void onUserBind(String pushToken, IUserBindCallback callback);

    void onUserUnbind(String pushToken, IUserBindCallback callback);
}
