// Stand-in for the "androids" utility library (cn.forward.androids), not served by Maven: runs work
// on the main thread.
package cn.forward.androids.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static ThreadUtil sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ThreadUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadUtil();
        }
        return sInstance;
    }

    public void runOnMainThread(Runnable r, long delayMillis) {
        mMainHandler.postDelayed(r, delayMillis);
    }
}
