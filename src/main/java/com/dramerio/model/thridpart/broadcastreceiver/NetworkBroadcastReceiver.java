/*
 * Reacts to a connectivity broadcast by reading the Wi-Fi and mobile network states and toggling
 * the network-status indicator on the top activity from ActivityStackUtils. A CONNECTED state on
 * either network hides the indicator. Otherwise, a DISCONNECTED state on either network shows it,
 * and any other mix, such as both UNKNOWN, changes nothing. The indicator is touched only when an
 * activity is running, FUtils.isTopActivity accepts the top one, and that activity is a
 * BaseActivity.
 */
package com.dramerio.model.thridpart.broadcastreceiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.util.Log;

import com.frame.lib.utils.FUtils;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null on devices without that network type; mapping null to
        // UNKNOWN keeps that network out of both branches below.
        State wifiState = wifiInfo != null ? wifiInfo.getState() : State.UNKNOWN;
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        State mobileState = mobileInfo != null ? mobileInfo.getState() : State.UNKNOWN;
        Log.i("dramerio", "wifiState: " + wifiState.name() + "  mobileState: " + mobileState.name());
        Activity ac = ActivityStackUtils.getInstance().topActivity();

        // CONNECTED is checked first, so Wi-Fi DISCONNECTED with mobile CONNECTED hides the
        // indicator.
        if (wifiState == State.CONNECTED || mobileState == State.CONNECTED) {
            // 当前网络已经被链接
            if(ActivityStackUtils.getInstance().hasActivityRunning() && FUtils.isTopActivity(ac, ac.getPackageName())){
                if(ac instanceof BaseActivity) {
                    ((BaseActivity)ac).hideNetworkStutas();
                }
            }
        } else if (wifiState == State.DISCONNECTED || mobileState == State.DISCONNECTED) {
            // 当前网络已经被关闭
            if(ActivityStackUtils.getInstance().hasActivityRunning() && FUtils.isTopActivity(ac, ac.getPackageName())){
                if(ac instanceof BaseActivity) {
                    ((BaseActivity)ac).showNetworkStutas();
                }
            }
        }
    }

}
