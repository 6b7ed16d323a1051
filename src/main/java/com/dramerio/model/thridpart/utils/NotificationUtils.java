/*
 * Sends app notifications through the single channel CHANNEL_ID. sendNotification first makes sure
 * the channel exists, wraps the caller's Intent in a broadcast PendingIntent keyed by the
 * notification id, and posts under that id, so reusing an id replaces the earlier notification.
 * The static helpers report whether notifications or the channel are enabled, and open the system
 * settings screens where the user can change them.
 */
package com.dramerio.model.thridpart.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 消息通知: 通知通道、发送通知、检查与打开系统通知设置
 */
public class NotificationUtils {
    /**
     * Public so that callers and the channel settings screen name the same channel.
     */
    public static final String CHANNEL_ID = "dramerio_message";
    private static final String CHANNEL_NAME = "消息通知";

    /** Android 8 起通知必须属于一个通道 */
    public void setNotificationChanelId(Context context) {
        // Below Android 8 there are no channels, so this method does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The existence check makes the call from every sendNotification harmless after the
            // first creation.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(true);
                manager.createNotificationChannel(channel);
            }
        }
    }

    public void sendNotification(Context context, int id, String title, String content, Intent intent) {
        setNotificationChanelId(context);
        // With FLAG_UPDATE_CURRENT, a later notification with the same id replaces the extras of
        // the earlier PendingIntent; FLAG_IMMUTABLE, available from API 23, stops receivers from
        // changing the intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // A broadcast, so a tap delivers the intent to a receiver rather than opening an activity;
        // using the id as the request code gives each id its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, flags);
        int icon = AppMgrUtils.getInstance().getIcLauncherResID();
        // Zero means AppMgrUtils holds no launcher icon id, so the application's manifest icon is
        // used instead.
        if (icon == 0) {
            icon = context.getApplicationInfo().icon;
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, notification);
        }
    }

    public static boolean isNotificationOpen(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isNotificationChannelOpen(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = manager == null ? null : manager.getNotificationChannel(CHANNEL_ID);
            // A missing channel counts as open, because sendNotification creates it with high
            // importance; only a channel the user set to IMPORTANCE_NONE counts as closed.
            return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        // Before Android 8 only the app-wide switch, checked by isNotificationOpen, applies.
        return true;
    }

    /** 打开本应用的通知设置, 返回时以 requestCode 回到 onActivityResult */
    public static void startOpenNotifySeting(Activity activity, int requestCode) {
        Intent intent;
        // Android 8 and later have a notification page for each app; older versions open the app
        // details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startOpenChannelSeting(Activity activity) {
        // Does nothing below Android 8, where channels do not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, CHANNEL_ID);
            activity.startActivity(intent);
        }
    }
}
