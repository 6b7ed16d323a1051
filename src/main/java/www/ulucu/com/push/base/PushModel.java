/*
 * Wraps the UPush singleton in one shared PushModel instance and forwards init, start and stop to
 * it. PushService calls init and then start. A running flag turns later starts into no-ops until
 * stop clears it.
 */
package www.ulucu.com.push.base;

import www.ulucu.com.support.ULog;

public class PushModel {
    private static Class<?> TAG = PushModel.class;

    private static final PushModel single = new PushModel();
    private boolean isRunning = false;

    public boolean init(UPushCallback callback) {
        ULog.i(TAG, "PushModel-init:");
        boolean bRet = false;

        bRet = UPush.getInstance().init(callback);

        return bRet;
    }

    public boolean start(String user_name, String server_ip) {
        ULog.i(TAG, "PushModel-start:");
        // Start runs once: after one successful start, later calls return true without calling
        // UPush again until stop() is called.
        if (isRunning) {
            return isRunning;
        }

        if (UPush.getInstance().start(user_name, server_ip)) {
            ULog.i(TAG, "PushModel-start:success, " + user_name);
            isRunning = true;
        }

        return isRunning;
    }

    public void stop() {
        ULog.i(TAG, "PushModel-stop:");
        UPush.getInstance().stop();
        // Cleared even if UPush was never started, so the next start call always reaches UPush.
        isRunning = false;
    }

    public static PushModel getInstance() {
        return single;
    }
}
