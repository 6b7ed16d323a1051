/*
 * Converts dp to pixels with the display density, rounding to the nearest pixel by adding 0.5
 * before truncation; dip2px is the same call.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;

public class DPUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }
}
