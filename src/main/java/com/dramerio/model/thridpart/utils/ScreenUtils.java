/*
 * Reads the display width and height in pixels from the context's resource DisplayMetrics.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
