// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push.noonesdk), not served by
// Maven: a plain push channel. Registration succeeds with a device id kept for the install; no
// message is delivered by it.
package com.alibaba.sdk.android.push.noonesdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * Unlike the real push SDK, nothing here talks to a push server: init only keeps the application
 * context, register makes a random id locally and keeps it in shared preferences, and the icons
 * set are only stored.
 */
public class PushServiceFactory {
    private static final String TAG = "PushServiceFactory";
    private static Context sContext;
    private static final StandInPushService sService = new StandInPushService();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return sService;
    }

    private static class StandInPushService implements CloudPushService {
        private String mDeviceId;
        private int mSmallIcon;
        private Bitmap mLargeIcon;

        @Override
        public void register(Context context, final CommonCallback callback) {
            SharedPreferences sp = context.getSharedPreferences("standin_push", Context.MODE_PRIVATE);
            String id = sp.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("device_id", id).apply();
            }
            mDeviceId = id;
            Log.i(TAG, "register: device id " + id);
            // like the SDK, the answer comes asynchronously on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess("success");
                }
            });
        }

        @Override
        public String getDeviceId() {
            return mDeviceId;
        }

        @Override
        public void setNotificationSmallIcon(int iconId) {
            mSmallIcon = iconId;
        }

        @Override
        public void setNotificationLargeIcon(Bitmap icon) {
            mLargeIcon = icon;
        }

        @Override
        public void clearNotifications() {
            if (sContext != null) {
                ((NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            }
        }
    }
}
