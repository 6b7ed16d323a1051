/*
 * Handles broadcasts from the UPush service. It logs the payload and title, then routes by action:
 * a received message goes to JPushManager for display, and an opened notification goes to
 * JPushManager together with the ModuleMgrUtils instance.
 */
package com.dramerio.view.upush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.module.jpush.JPushManager;
import com.dramerio.view.utils.ModuleMgrUtils;

import www.ulucu.com.push.UPushInterface;

public class UPushReceiver extends BroadcastReceiver {
    private static String TAG = "__UPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // The message body under "msg_json" is not read here, only passed on as a string.
        String msg = extras.getString("msg_json");
        if (extras.getString("msg_title") != null) {
        }
        String title = extras.getString("msg_title");
        // Logging runs for every action; broadcasts with any other action are only logged.
        L.i(TAG, "[JPushReceiver] action: " + intent.getAction());
        L.i(TAG, "[JPushReceiver] registrationID: " + UPushInterface.getRegistrationID(context));
        L.i(TAG, "[JPushReceiver] extras: " + msg);
        L.i(TAG, "[JPushReceiver] msg_title: " + title);

        // push message received
        if ("com.dramerio.www.upush.intent.received".equals(intent.getAction())) {
            L.i(TAG, "[JPushReceiver] notifactionID: " + extras.getInt("msg_id"));
            // Shown with the title, an empty string as second argument, and the raw message.
            JPushManager.getInstance().showJPushViewToReceive(title, "", context, msg);
        // notification opened by the user
        } else if ("com.dramerio.www.upush.intent.open".equals(intent.getAction())) {
            JPushManager.getInstance().showJPushViewToNotifaction(context, msg, ModuleMgrUtils.getInstance());
        }

    }
}
