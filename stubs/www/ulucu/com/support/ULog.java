// Stand-in for the push client's support library (www.ulucu.com.support), absent from the tree:
// logging that is quiet unless debug is on (warnings always go out).
package www.ulucu.com.support;

import android.util.Log;

public class ULog {
    public static boolean isDebug = false;

    public static void i(Class<?> tag, String msg) {
        if (isDebug) {
            Log.i(tag.getSimpleName(), msg);
        }
    }

    public static void w(Class<?> tag, String msg) {
        Log.w(tag.getSimpleName(), msg);
    }
}
