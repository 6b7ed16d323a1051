/*
 * Static dp-to-pixel helpers driven by the display density of the given context.
 */
package com.dramerio.model.membermanage.util;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DPUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results; 6dp at density 2.625 is 15.75,
        // which gives 16.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }
}
