/*
 * Runs the push connection as an Android service. On each start command it reads the registration
 * id from shared preferences and, if one is found, initializes and starts PushModel with the
 * shared callback. The callback turns each incoming JSON message into an in-app broadcast and a
 * notification, using the static context set by onStartCommand. When destroyed, the service stops
 * PushModel and starts itself again while both its own running flag and UPushInterface.mIsRunning
 * are set.
 */
package www.ulucu.com.push.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.dramerio.model.thridpart.utils.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

import www.ulucu.com.push.UPushInterface;
import www.ulucu.com.support.SystemUtils;
import www.ulucu.com.support.ULog;

public class PushService extends Service {
    private static Class<?> TAG = PushService.class;
    /**
     * Service class name
     */
    public static String Name = PushService.class.getCanonicalName();
    private static Context mContext;
    private static String mServerAddress = "push.example";
    private static String mRegistrationId = "";
    private static boolean mRunning = false;
    private static PushReceiver mPushReceiver;
    /**
     * Static counter shared by all messages. It starts at 1000, so the first notification id is
     * 1001.
     */
    public static int NOTIFICATION_ID = 1000;

    public static UPushCallback mUPushCallback = new UPushCallback() {
        @Override
        public void onMessage(String message) {
            ULog.i(TAG, message);

            String title = "";
            String extras = "";
            // If a key is missing or the message is not JSON, the exception is only printed and
            // the broadcast still goes out with whatever was read. For example, with alert present
            // but no extras, title is set and extras stays empty.
            try {
                JSONObject jo = new JSONObject(message);
                title = jo.getString("alert");
                extras = jo.getString("extras");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent msgIntent = new Intent();
            msgIntent.setAction("com.dramerio.www.upush.intent.received");
            msgIntent.putExtra("msg_json", extras);
            msgIntent.putExtra("msg_title", title);
            // Limits the broadcast to receivers in this app's own package.
            msgIntent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(msgIntent);

            // Advances once per message so each notification gets its own id and does not replace
            // the last. The bundle carries the id the notification is posted with.
            NOTIFICATION_ID++;
            Intent intent = new Intent();
            intent.setAction("com.dramerio.www.upush.intent.open");
            Bundle bundle = new Bundle();
            bundle.putString("msg_json", extras);
            bundle.putString("msg_title", title);
            bundle.putInt("msg_id", NOTIFICATION_ID);
            intent.setPackage(mContext.getPackageName());
            intent.putExtras(bundle);
            NotificationUtils notificationUtils = new NotificationUtils();
            notificationUtils.sendNotification(mContext, NOTIFICATION_ID, SystemUtils.getApplicationName(mContext), title, intent);
        }
    };

    @Override
    public void onCreate() {
        ULog.i(TAG, "PushService-onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ULog.i(TAG, "PushService-onStartCommand");

        mContext = this;

        /**
         * get the registration_id from shared preferences
         */
        mRegistrationId = mContext.getSharedPreferences("registration_id", 0).getString("registration_id", "");
        // With no stored id there is nothing to start push with, so the service stops itself at
        // once.
        if (mRegistrationId == null || mRegistrationId.length() <= 0) {
            ULog.i(TAG, "PushService-onStartCommand mRegistrationId is null");
            stopSelf();
        } else {
            // A null intent also stops the service instead of starting push.
            if (intent == null) {
                ULog.i(TAG, "PushService-onStartCommand intent is null");
                stopSelf();
            } else {
                PushModel.getInstance().init(mUPushCallback);
                // PushModel ignores repeated starts while running, so later start commands do not
                // reconnect UPush.
                PushModel.getInstance().start(mRegistrationId, mServerAddress);
                ULog.i(TAG, "PushService-onStartCommand: push service start." + mRegistrationId);
                mRunning = true;
                flags = 1;
            }
        } registerPushReceiver();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        ULog.i(TAG, "PushService-onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        ULog.i(TAG, "PushService-onDestroy");
        super.onDestroy();

        unregisterPushReceiver();

        PushModel.getInstance().stop();
        // mRunning is true only after the start branch of onStartCommand has run, so a service
        // stopped for a missing id or a null intent is not restarted.
        if (UPushInterface.mIsRunning && mRunning) {
            // restart the service while push is still enabled
            Intent localIntent = new Intent();
            localIntent.setClass(this, PushService.class);
            startService(localIntent);
        }
        // Cleared after the check, so the restarted service sets it again only in its own
        // onStartCommand.
        mRunning = false;
    }

    private static void registerPushReceiver() {
    }

    private static void unregisterPushReceiver() {
    }
}
