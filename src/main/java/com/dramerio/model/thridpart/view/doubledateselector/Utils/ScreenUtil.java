/*
 * Process-wide singleton that reports the screen width and height in pixels from the display
 * metrics of the context it was created with.
 */
package com.dramerio.model.thridpart.view.doubledateselector.Utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    private static ScreenUtil sInstance;
    private Context mContext;

    private ScreenUtil(Context context) {
        // Holding the application context where there is one keeps the singleton from retaining an
        // activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ScreenUtil getInstance(Context context) {
        if (sInstance == null) {
            // Only the first caller's context is used; contexts passed later are ignored.
            sInstance = new ScreenUtil(context);
        }
        return sInstance;
    }

    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }
}
