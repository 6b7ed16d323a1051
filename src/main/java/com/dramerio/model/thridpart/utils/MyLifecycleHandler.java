/*
 * Activity lifecycle callbacks that track which BaseActivity is in front and whether the app as a
 * whole is visible. A counter rises in onActivityStarted and falls in onActivityStopped; its 0→1
 * and 1→0 changes are logged as foreground and background. Each resumed BaseActivity is stored in
 * AppMgrUtils as the top activity, and that entry is cleared when the same activity is destroyed.
 */
package com.dramerio.model.thridpart.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dramerio.model.thridpart.activity.BaseActivity;
import com.frame.lib.log.L;

/**
 * 记录前台页面: 前台的 BaseActivity 交给 AppMgrUtils, 并记录应用进入前台/后台
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities started and not yet stopped; it stays balanced only if these callbacks
     * are registered before any activity starts.
     */
    private int mStarted;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStarted++ == 0) {
            L.i("lifecycle", "app to foreground");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof BaseActivity) {
            AppMgrUtils.getInstance().setTopActivity((BaseActivity) activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStarted == 0) {
            L.i("lifecycle", "app to background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only while it is still the stored one, so destroying a background activity
        // leaves the current top in place.
        if (AppMgrUtils.getInstance().getTopActivity() == activity) {
            AppMgrUtils.getInstance().setTopActivity(null);
        }
    }
}
