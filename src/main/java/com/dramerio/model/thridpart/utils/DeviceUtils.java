package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 设备信息工具
 */
public class DeviceUtils {
    private static DeviceUtils instance;
    private DeviceUtils(){}
    public static DeviceUtils getInstance(){
        if (instance == null){
            instance = new DeviceUtils();
        }
        return instance;
    }

    /**
     * Puts the telephony device id and the Wi-Fi MAC into one JSON object and writes it to the
     * debug log under tag "dramerio". Only JSONException is caught, so any other runtime exception
     * reaches the caller.
     */
    public void logcatDeviceInfoJson(Context context){
        try {
            JSONObject jsonObject = new JSONObject();
            //        获取 设备id
            TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id=tm.getDeviceId();
            //        获取 mac
            WifiManager wm=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            String mac=wm.getConnectionInfo().getMacAddress();
            jsonObject.put("device_id",device_id);
            jsonObject.put("mac",mac);
            L.d("dramerio",jsonObject.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     *  获取屏幕宽
     * @param act
     * @return
     */
    public int getWidth(BaseActivity act){
        DisplayMetrics metric = new DisplayMetrics();
        // Fills metric from the window's default display, so a live activity is needed.
        act.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        return width;
    }
    /**
     *  获取屏幕高
     * @param act
     * @return
     */
    public int getHeight(BaseActivity act){
        DisplayMetrics metric = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;     // 屏幕高度（像素）
        return height;
    }

    /**
     *  获取屏幕宽
     * @param act
     * @return
     */
    public int getWidth(Context act){
        // This overload takes any Context and reads the resource display metrics instead of asking
        // a window's display.
        DisplayMetrics metric = act.getResources().getDisplayMetrics();
        return metric.widthPixels;
    }
    /**
     *  获取屏幕高
     * @param act
     * @return
     */
    public int getHeight(Context act){
        DisplayMetrics metric = act.getResources().getDisplayMetrics();
        return metric.heightPixels;
    }
}
