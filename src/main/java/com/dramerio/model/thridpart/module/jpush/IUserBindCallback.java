/*
 * Reports success or failure of a push bind or unbind request.
 */
package com.dramerio.model.thridpart.module.jpush;

public interface IUserBindCallback {

    void onUserBindSuccess();

    void onUserBindFailed();
}
