// Stand-in for the "androids" utility library (cn.forward.androids), not served by Maven: logging.
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
