/*
 * Classifies the active connection through a ConnectivityManager that is fetched once from the app
 * context. Mobile links are bucketed by subtype into 2G, 3G or 4G. isActivite() checks only
 * whether the active network is currently connected.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    public static final int TYPE_2G = 1;
    public static final int TYPE_3G = 2;
    public static final int TYPE_4G = 3;
    public static final int TYPE_WIFI = 4;
    /**
     * TYPE_NOT means there is no active network; TYPE_NONE means there is an active network whose
     * type or subtype is not in the switch below.
     */
    public static final int TYPE_NOT = 5;
    public static final int TYPE_NONE = 6;

    private ConnectivityManager mManager;

    private NetworkUtils(Context context){
        mManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    private static NetworkUtils instance;
    public static NetworkUtils getInstance(){
        if (instance == null){
            // The service is taken from AppMgrUtils' context on first use and kept for the life of
            // the singleton.
            instance = new NetworkUtils(AppMgrUtils.getInstance().getContext());
        }
        return instance;
    }

    public int getType(){
        int type;
        NetworkInfo info = mManager.getActiveNetworkInfo();
        if (info == null){
            type = TYPE_NOT;
        } else {
            switch (info.getType()){
                case ConnectivityManager.TYPE_MOBILE:
                    // Only the listed subtypes are bucketed; any other mobile subtype, for example
                    // NETWORK_TYPE_HSPA, falls to TYPE_NONE.
                    switch (info.getSubtype()){
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            type = TYPE_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            type = TYPE_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            type = TYPE_4G;
                            break;
                        default:
                            type = TYPE_NONE;
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    type = TYPE_WIFI;
                    break;
                default:
                    type = TYPE_NONE;
                    break;
            }
        }
        return type;
    }

    public boolean isActivite(){
        NetworkInfo info = mManager.getActiveNetworkInfo();
        // An active network that is still connecting or disconnecting returns false.
        return info!=null&&info.getState() == NetworkInfo.State.CONNECTED;
    }
}
