// Stand-in for AndroidPicker's ConvertUtils (cn.qqtheme.framework:WheelPicker), not served by
// Maven: unit conversion used by the wheel popups.
package cn.qqtheme.framework.util;

import android.content.Context;

public class ConvertUtils {

    /**
     * dp to px, rounded half up: 1dp at density 2.75 is 3px.
     */
    public static int toPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
