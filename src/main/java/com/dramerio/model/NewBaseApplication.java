/*
 * Application entry point that prepares shared helpers and then chooses the setup by process.
 * attachBaseContext installs MultiDex before onCreate runs. onCreate stores static instance and
 * context references and initializes logging and preferences. It then finds the current process
 * name by its pid. The "<package>:phonelive" process gets the full AppInitial setup, and other
 * processes get either push registration or only a notification channel. Every process then
 * configures the file downloader and the X5 web core.
 */
package com.dramerio.model;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.frame.lib.constant.FrameConstant;
import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.SPUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.tencent.smtt.sdk.QbSdk;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.MyLifecycleHandler;
import com.dramerio.model.thridpart.utils.NotificationUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;

import java.util.List;

public class NewBaseApplication extends Application {
    /**
     * Both statics are assigned in onCreate and are null before it runs.
     */
    private static NewBaseApplication instance;
    private static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes from secondary dex files are loadable
        // by the time onCreate uses them.
        MultiDex.install(this);
    }

    public NewBaseApplication() {
    }

    public static NewBaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = instance.getApplicationContext();
        FrameConstant.appCon = this;
        AppMgrUtils.getInstance().initContext(NewBaseApplication.this);
        F.initContext(this);
        SPUtils.initCon(this);
        L.initLogcatAndWriteToFile(true, true);
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
        // The process name is found by matching our pid among the running processes. For package
        // "a.b" the target is "a.b:phonelive". If no entry matches, process stays empty and the
        // else branch runs.
        int pid = android.os.Process.myPid();
        String processName = getPackageName() + ":phonelive";
        String process = "";
        ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo.pid == pid) {
                process = proInfo.processName;
            }
        }
        if (processName.equals(process)) {
            // The flag is set before AppInitial.onCreate, which turns the base context it is given
            // into the application context.
            FrameConstant.mProcessIsPhoneLive = true;
            AppInitial.getInstance().onCreate(getBaseContext());
        } else {
            OtherConfigUtils.getInstance();
            // Private cloud builds skip push registration and only create the notification channel
            // on Android O and above. All other builds register the push channel, which also
            // creates the channel on success.
            if(OtherConfigUtils.isPrivateCloud(this) || OtherConfigUtils.isDxPrivateCloud(this)){
                //私有云禁用阿里云通道
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    new NotificationUtils().setNotificationChanelId(this);
                }
            }else{
                //不是私有云启用阿里云通道
                AppInitial.getInstance().initCloudChannel(this);
            }
        }
        // Reached by every process whichever branch ran above. Both timeouts are 15,000 ms, or 15
        // seconds.
        FileDownloadLog.NEED_LOG = true;
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                ))
                .commit();
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调
                Log.e("print", "加载内核是否成功:" + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(this, cb);

    }
}
