/*
 * Keeps a single listener for the system-dialogs-closed broadcast and passes each one to whichever
 * BaseActivity was last set with setActivity. Register and unregister share the mIsRegistReceiver
 * flag, so repeated calls to either are no-ops until the other has run. Unregistering also cancels
 * the player and login logs in LoggerManager. Two separate flags, set by changedLockScreen and
 * changedHomeWatcher, are read once by reset(), which adds one login log for each flag that was
 * set and then clears it.
 */
package com.dramerio.model.thridpart.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.logger.ILoggerCallback;
import com.dramerio.model.thridpart.logger.LoggerManager;

public class HomeReceiverUtils {

    private static HomeReceiverUtils instance;

    private HomeReceiverUtils() {
    }

    public static HomeReceiverUtils getInstance() {
        if (instance == null) {
            synchronized (HomeReceiverUtils.class) {
                if (instance == null) {
                    instance = new HomeReceiverUtils();
                }
            }
        }
        return instance;
    }

    private Context mContext;
    private HomeWatcherReceiver mHomeWatcherReceiver;

    private boolean mIsRegistReceiver = false;
    private boolean mIsLockScreen = false;
    private boolean mIsHomeWatcher = false;

    public static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    public static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    public static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    public static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
    public static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";


    {
        // Runs once, when the singleton is built, so every later registration uses this captured
        // context.
        mContext = AppMgrUtils.getInstance().getContext();
    }

    /**
     * 注册Home键监听
     */
    public void registHomeWatcherReceiver() {
        if (mHomeWatcherReceiver == null) {
            mHomeWatcherReceiver = new HomeWatcherReceiver();
        }
        // The flag stops a second registerReceiver call for the same receiver while one is already
        // active.
        if (!mIsRegistReceiver) {
            mIsRegistReceiver = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(getHomeWatcherActionName(mContext));
            mContext.registerReceiver(mHomeWatcherReceiver, intentFilter);
        }
    }

    /**
     * 在 ACTION_CLOSE_SYSTEM_DIALOGS 前拼入应用包名,作为本应用监听的广播Action名;
     *
     * @param context
     * @return
     */
    public static String getHomeWatcherActionName(Context context) {
        // The action is the package name, a dot, then the platform action: for package "pkg" it is
        // "pkg.android.intent.action.CLOSE_SYSTEM_DIALOGS". With a null context the dot-prefix is
        // skipped and the bare platform action is returned.
        StringBuilder sb = new StringBuilder();
        if (context != null) {
            sb.append(context.getPackageName() + ".");
        }
        sb.append(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        return sb.toString();
    }

    /**
     * 广播接收者
     */
    private class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before setActivity, or after it was given null, are dropped.
            if (mActivity != null) {
                mActivity.onHomeWatcherReceiver(context, intent);
            }
        }
    }

    /**
     * 解除Home键监听
     */
    public void unregistHomeWatcherReceiver(ILoggerCallback callback) {
        if (mHomeWatcherReceiver != null && mIsRegistReceiver) {
            mIsRegistReceiver = false;
            mContext.unregisterReceiver(mHomeWatcherReceiver);
            // Nulling the receiver makes the next registHomeWatcherReceiver build a fresh
            // instance.
            mHomeWatcherReceiver = null;
        }
        // These logger calls run even when no receiver was registered.
        LoggerManager.getInstance().cancelLogPlayer();
        LoggerManager.getInstance().cancelLogLogin(callback);
    }

    private BaseActivity mActivity;

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }

    public void changedLockScreen(boolean isLockScreen) {
        mIsLockScreen = isLockScreen;
    }

    public void changedHomeWatcher(boolean isHomeWatcher) {
        mIsHomeWatcher = isHomeWatcher;
    }

    /**
     * Each flag adds its own login log, so when both are set addLogLogin runs twice after init.
     */
    public void reset() {
        LoggerManager.getInstance().init();
        if (mIsLockScreen) {
            mIsLockScreen = false;
            LoggerManager.getInstance().addLogLogin();
        }
        if (mIsHomeWatcher) {
            mIsHomeWatcher = false;
            LoggerManager.getInstance().addLogLogin();
        }
    }
}
