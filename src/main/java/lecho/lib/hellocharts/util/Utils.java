/*
 * Aliases two color ints, one taken from ChartUtils.
 */
package lecho.lib.hellocharts.util;

import android.graphics.Color;

public class Utils {
    public static final int COLOR_BLUE = ChartUtils.COLOR_BLUE;
    public static final int COLOR_BLACK = Color.BLACK;
}
