/*
 * Pass-through screen that opens the login screen by action and closes itself at once.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

/**
 * 启动引导：权限申请完成后由入口页打开，直接进入登录页（login_state 取默认值 1：检查升级后自动登录）
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login screen is found through this action string, not by its class.
        Intent intent = new Intent("com.dramerio.view.activity.action.LoginActivity");
        startActivity(ActivityStackUtils.setPackageName(intent, this));
        // Finishing right after the start keeps this screen off the back stack, so Back from login
        // does not return here.
        finish();
    }
}
