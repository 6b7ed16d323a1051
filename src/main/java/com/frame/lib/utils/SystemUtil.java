/*
 * Offers device helpers: the system screen width in pixels, the ANDROID_ID string and a tablet
 * test by screen size class.
 */
package com.frame.lib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;

import com.frame.lib.constant.FrameConstant;

public class SystemUtil {
    /**
     * Set once, when the class loads, from the system-wide resources.
     */
    public static int SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;

    /** 本机标识 (ANDROID_ID) */
    public static String getPhoneDeviceId() {
        if (FrameConstant.appCon == null) {
            return "";
        }
        String id = Settings.Secure.getString(FrameConstant.appCon.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isPad(Context context) {
        // True for the large and xlarge size classes.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
