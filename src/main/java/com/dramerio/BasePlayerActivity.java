/*
 * Player screens build on this base activity, which keeps the screen bright while in the
 * foreground, toasts when connectivity changes to certain network types, and forwards home-watcher
 * broadcasts to a listener. onCreate stores the context and creates the wake lock, which onResume
 * and onPause then acquire and release. onStart and onStop register and unregister one
 * connectivity receiver, and that receiver reports through the shared showToast helpers.
 * Subclasses set a home listener to react when the user leaves by home, recent apps, lock or
 * assist.
 */
package com.dramerio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.frame.lib.utils.NUtil;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.common.SystemStatusManager;
import com.dramerio.model.thridpart.utils.HomeReceiverUtils;
import com.dramerio.play.R;

import java.lang.reflect.Field;

public class BasePlayerActivity extends BaseViewStubActivity {

    protected Context mContext;
    protected Activity mActivity;
    private SystemStatusManager mSystemStatusManager;
    private NetStatusReceiver netStatus;
    private OnHomeKeyDownListener mHomeListener;
    /**
     * Stays null until initPower runs in onCreate, which must happen before onResume and onPause
     * use it.
     */
    private PowerManager.WakeLock wakeLock = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        initPower();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this newest launch
        // rather than the first one.
        setIntent(intent);
        L.d("devtag", "页面又启动了一次");
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerNetStatusReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterNetStatusReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the release in onPause, so the screen is held bright only while the activity
        // is in the foreground.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    /**
     * Resolves the text through mContext, which is set in onCreate, so this must not be called
     * earlier.
     */
    protected void showToast(int resId) {
        showToast(mContext.getResources().getText(resId));
    }

    protected void showToast(CharSequence message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    protected void showToast(CharSequence message, int duration) {
        Toast.makeText(mContext, message, duration).show();
    }

    public void initPower() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock tag is the runtime subclass's simple name, so each player screen gets its own
        // tag.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getSimpleName());
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 创建状态栏的管理实例
            mSystemStatusManager = new SystemStatusManager(this);
            // 激活状态栏
            mSystemStatusManager.setStatusBarTintEnabled(true);

            mSystemStatusManager.setStatusBarTintResource(R.color.ulu20_essential_40b2a9);
            getWindow().getDecorView().setFitsSystemWindows(true);
        }
    }

    public void updateStatusBar(boolean isFullScreen) {
    }

    /**
     * Reads the internal status_bar_height dimension id by reflection; any failure is printed and
     * the method returns 0.
     */
    protected int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(c.newInstance()).toString());
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    public class NetStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Network types 1, 2 and 3 all show the same toast; every other value, including
            // unknown ones, is ignored.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                switch (NUtil.getNetWorkType(mContext)) {
                    case 1:
                    case 2:
                    case 3:
                        showToast(R.string.store_2G3G4G);
                        break;
                }
            }
        }
    }

    private void registerNetStatusReceiver() {
        // One receiver instance is created lazily and reused on each onStart; onStop unregisters
        // it, keeping registration paired with the visible lifetime.
        if (netStatus == null) {
            netStatus = new NetStatusReceiver();
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStatus, mFilter);
    }

    private void unregisterNetStatusReceiver() {
        if (netStatus != null) {
            unregisterReceiver(netStatus);
        }
    }

    /**
     * 触摸Home事件
     */
    public interface OnHomeKeyDownListener {
        void OnHomeKeyDown();
    }

    protected void setHomeListener(OnHomeKeyDownListener listener) {
        this.mHomeListener = listener;
    }

    @Override
    public void onHomeWatcherReceiver(Context context, Intent intent) {
        super.onHomeWatcherReceiver(context, intent);
        // A missing reason extra or any other reason matches none of the branches and is ignored;
        // each of the four handled reasons calls the listener, which must be set through
        // setHomeListener first.
        if (HomeReceiverUtils.getHomeWatcherActionName(this).equals(intent.getAction())) {
            String reason = intent
                    .getStringExtra("reason");

            if ("homekey".equals(reason)) {
                mHomeListener.OnHomeKeyDown();
            } else if ("recentapps".equals(reason)) {// 最近任务列表键
                mHomeListener.OnHomeKeyDown();
            } else if ("lock".equals(reason)) {// 锁屏
                mHomeListener.OnHomeKeyDown();
            } else if ("assist".equals(reason)) {
                mHomeListener.OnHomeKeyDown();
            }
        }
    }

}
