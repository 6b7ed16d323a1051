/*
 * Converts between density-independent units and pixels with the context's display metrics. Adding
 * 0.5 before the int cast rounds to the nearest whole value, so 3 dp at density 1.5 gives 4.5 +
 * 0.5 = 5 px.
 */
package com.frame.lib.utils;

import android.content.Context;

public class DensityUtil {
    public static int dpTopx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpTopx(context, dp);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
