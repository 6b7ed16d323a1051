/*
 * Sets up process-wide services and reacts to crashes and expired sessions. onCreate keeps the
 * application context in a static field, starts the HTTP layer and registers this object as its
 * result callback, registers the home watcher, installs this object as the default uncaught
 * exception handler and starts crash reporting. initCloudChannel registers with the push service
 * and, once that succeeds, sets up the notification channel and icons. An uncaught throwable is
 * logged on a helper thread, then all activities are finished about 1.5 seconds later. HTTP
 * results with a token code open the relogin screen once, guarded by a flag held in AppMgrUtils.
 * onCreate has to run first, because both callbacks use mContext.
 */
package com.dramerio.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.frame.lib.debug.HeapDump;
import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.tencent.bugly.crashreport.CrashReport;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.logger.LoggerManager;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DeviceUtils;
import com.dramerio.model.thridpart.utils.HomeReceiverUtils;
import com.dramerio.model.thridpart.utils.NotificationUtils;
import com.dramerio.model.thridpart.utils.SemaphoreUtils;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.play.UluListenerManager;

import java.io.PrintWriter;
import java.io.StringWriter;

import www.ulucu.com.support.SystemUtils;

/**
 * 项目初始化
 */

public class AppInitial implements Thread.UncaughtExceptionHandler, HttpManager.IHttpCallback {
    public static final boolean is_ali_push = true;

    public static final boolean DEBUG = false;
    /**
     * Holds the application context rather than the caller's context, so a static reference does
     * not keep an activity alive; it stays null until onCreate runs.
     */
    private static Context mContext;
    private static AppInitial instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static AppInitial getInstance() {
        if (instance == null) {
            synchronized (AppInitial.class) {
                if (instance == null) {
                    instance = new AppInitial();
                }
            }
        }
        return instance;
    }

    public void onCreate(Context con) {
        // Stored first because every later call in this method, and both callbacks, depend on
        // mContext.
        mContext = con.getApplicationContext();
        DeviceUtils.getInstance().logcatDeviceInfoJson(mContext);
        HttpManager.getInstance().initRequest(mContext, F.getImageFile());
        HttpManager.getInstance().addCallback(this);
        HomeReceiverUtils.getInstance().registHomeWatcherReceiver();

        // From here on, a throwable that no code catches on any thread is passed to
        // uncaughtException below.
        Thread.setDefaultUncaughtExceptionHandler(this);
        UluListenerManager.getInstance().init(mContext);
        LoggerManager.getInstance().init();
        String appId = "YOUR_BUGLY_APP_ID";
        CrashReport.initCrashReport(mContext, appId, false);
    }

    public void initCloudChannel(final Context applicationContext) {
        // Registration is asynchronous, so the outcome arrives only in one of the two callbacks
        // below.
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("push_register", "init cloudchannel success,deviceid=" + PushServiceFactory.getCloudPushService().getDeviceId());
                String alipushkey = AppMgrUtils.getInstance().getAliPushKey();
                Log.i("push_register", "init cloudchannel success,alipushkey=" + alipushkey);

                // Notification channels exist only from Android O (API 26), so the channel setup
                // is skipped on older systems.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    new NotificationUtils().setNotificationChanelId(applicationContext);
                }
                try {
                    // The small icon is picked by the running package name, and packages outside
                    // the two pairs keep the push service's default. The large icon is always the
                    // application icon. Any exception thrown while setting icons is discarded.
                    if ("com.dramerio.huidian".equals(applicationContext.getPackageName()) || "com.dramerio.anyan".equals(applicationContext.getPackageName())) {
                        pushService.setNotificationSmallIcon(R.drawable.icon_small_notify_huidian);
                    } else if ("com.dramerio.cloudpatrol".equals(applicationContext.getPackageName()) || "com.dramerio.cloudpatrolxd".equals(applicationContext.getPackageName())) {
                        pushService.setNotificationSmallIcon(R.drawable.icon_small_notify_cloudpatrol);
                    }
                    pushService.setNotificationLargeIcon(SystemUtils.getApplicationIcon(applicationContext));
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.i("appcore", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        // The handler is cleared first, so a throwable raised during this cleanup is not routed
        // back into this method.
        Thread.setDefaultUncaughtExceptionHandler(null);
        HomeReceiverUtils.getInstance().unregistHomeWatcherReceiver(null);
        // The permit is taken here, so the acquire at the end of this method waits until the
        // helper thread's handler releases it.
        final SemaphoreUtils sem = new SemaphoreUtils(1);
        sem.acquire();
        // The logging and the delay run on a new thread with its own Looper, because a Handler
        // needs a prepared Looper on the thread that creates it.
        new Thread() {
            @Override
            @SuppressLint("HandlerLeak")
            public void run() {
                if (ex != null) {
                    StringWriter stringWriter = new StringWriter();
                    ex.printStackTrace(new PrintWriter(stringWriter, true));
                    L.e("appcore", "" + stringWriter.toString());
                    // A heap dump is written only for an OutOfMemoryError, and only when
                    // L.ismIsDebug() returns true.
                    if (ex instanceof OutOfMemoryError && L.ismIsDebug()) {
                        HeapDump.createDumpFile(mContext);
                    }
                }
                Looper.prepare();
                // dispatchMessage is overridden, so the delayed message releases the semaphore
                // whatever its what value. That gives the log 1500 ms before the activities are
                // finished.
                new Handler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        sem.release();
                    }
                }.sendEmptyMessageDelayed(1, 1500);
                Looper.loop();
            }
        }.start();
        sem.acquire();
        ActivityStackUtils.getInstance().finishAllActivity(mContext, true);
    }

    @Override
    public void onRequestToResult(VolleyEntity volleyEntity) {
        if (volleyEntity.isTokenContains(volleyEntity.getCode()) && !AppMgrUtils.getInstance().isShowDialog()) {
            HomeReceiverUtils.getInstance().unregistHomeWatcherReceiver(null);
            AppMgrUtils.getInstance().setShowDialog(true);
            Intent intent = new Intent("com.dramerio.view.activity.action.ReloginActivity");
            // FLAG_ACTIVITY_NEW_TASK is needed because mContext is an application context, not an
            // activity.
            mContext.startActivity(ActivityStackUtils.setPackageName(intent, mContext).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

}
