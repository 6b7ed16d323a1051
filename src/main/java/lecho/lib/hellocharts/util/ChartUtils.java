/*
 * Constants are parsed once when the class loads; the two static converters are pure arithmetic on
 * a density the caller supplies.
 */
package lecho.lib.hellocharts.util;

import android.graphics.Color;

/**
 * 图表用的颜色和尺寸换算
 */
public class ChartUtils {
    /**
     * Color.parseColor turns each string into an ARGB int; several names share the same string but
     * are separate constants, so editing one leaves the others unchanged.
     */
    public static final int COLOR_BLUE = Color.parseColor("#33B5E5");
    public static final int COLOR_BLUE2 = Color.parseColor("#589DDA");
    public static final int COLOR_VIOLET = Color.parseColor("#AA66CC");
    public static final int COLOR_ORANGE = Color.parseColor("#FFBB33");
    public static final int COLOR_WHITE = Color.WHITE;
    public static final int COLOR_333333 = Color.parseColor("#333333");
    public static final int COLOR_e3d3e3 = Color.parseColor("#E3D3E3");
    public static final int COLOR_DEFAULT = Color.parseColor("#DFDFDF");
    public static final int COLOR_CENTER = Color.parseColor("#666666");
    public static final int COLOR_CHART1 = Color.parseColor("#589DDA");
    public static final int COLOR_CHART2 = Color.parseColor("#5AC0BB");
    public static final int COLOR_CHART3 = Color.parseColor("#F1B447");
    public static final int COLOR_CHART4 = Color.parseColor("#F0787A");
    public static final int COLOR_CHART5 = Color.parseColor("#9C8BD9");
    public static final int COLOR_CHART_AGE1 = Color.parseColor("#7ECEF4");
    public static final int COLOR_CHART_AGE2 = Color.parseColor("#589DDA");
    public static final int COLOR_CHART_AGE3 = Color.parseColor("#5AC0BB");
    public static final int COLOR_CHART_AGERed = Color.parseColor("#F0787A");
    public static final int COLOR_CHART_AGEYellow = Color.parseColor("#F1B447");
    public static final int COLOR_CHART_BOY = Color.parseColor("#589DDA");
    public static final int COLOR_CHART_GIRL = Color.parseColor("#F08FB2");
    public static final int COLOR_RECT_LEFT = Color.parseColor("#589DDA");
    public static final int COLOR_RECT_RIGHT = Color.parseColor("#F08FB2");
    public static final int left_percent_bg = Color.parseColor("#589DDA");
    public static final int right_percent_bg = Color.parseColor("#F08FB2");

    /**
     * 像素转 sp
     */
    public static int px2sp(float scaledDensity, int px) {
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number: px
        // 31 at scaledDensity 2 gives 15.5 + 0.5 = 16, cast to 16.
        return (int) (px / scaledDensity + 0.5f);
    }

    /**
     * Same rounding: dp 3 at density 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
     */
    public static int dp2px(float density, int dp) {
        return (int) (dp * density + 0.5f);
    }
}
