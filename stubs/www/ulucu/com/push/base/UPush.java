// Stand-in for the native push client (www.ulucu.com.push.base), absent from the tree: the
// connection to the push server. The stand-in accepts the registration and delivers nothing.
package www.ulucu.com.push.base;

import www.ulucu.com.support.ULog;

public class UPush {
    private static final UPush single = new UPush();
    private UPushCallback mCallback;
    private boolean mConnected = false;

    public static UPush getInstance() {
        return single;
    }

    public boolean init(UPushCallback callback) {
        mCallback = callback;
        return true;
    }

    public boolean start(String userName, String serverIp) {
        ULog.i(UPush.class, "UPush-start: " + userName + "@" + serverIp);
        mConnected = mCallback != null;
        return mConnected;
    }

    public void stop() {
        mConnected = false;
    }
}
