/*
 * Lets the caller supply its own dialog; the user's answer comes back through OnConfirmResult.
 */
package com.dramerio.play.permission;

import android.content.Context;

import com.dramerio.model.util.player.OnConfirmResult;

/**
 * 浮窗权限申请前的确认框
 */
public interface IConfirmDialog {

    void showConfirmDialog(Context context, String message, OnConfirmResult result);
}
