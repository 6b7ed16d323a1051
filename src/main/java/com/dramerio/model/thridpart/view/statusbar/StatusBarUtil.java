/*
 * Static helpers for the status bar: read its height, make it transparent with content drawn
 * beneath it, tint it with a darkened colour, and pad a view down by its height. The transparent
 * and tint methods both clear the translucent-status flag and let the window draw the bar
 * background itself, which setStatusBarColor needs in order to take effect.
 */
package com.dramerio.model.thridpart.view.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：状态栏透明或着色，标题栏加上状态栏高度的上边距
 */
public class StatusBarUtil {

    /**
     * 状态栏高度（像素）
     */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform dimension is not found, so callers then add no padding.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 状态栏全透明，内容延伸到状态栏下
     */
    public static void translucentStatusBar(Activity activity) {
        setStatusBarTranslucent(activity, true, false);
    }

    /**
     * @param translucent 内容是否延伸到状态栏下（状态栏透明）
     * @param lightMode   状态栏上用深色文字
     */
    public static void setStatusBarTranslucent(Activity activity, boolean translucent, boolean lightMode) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_STABLE is always set. The final call replaces the decor view's whole system UI
        // visibility, so bits set earlier by other code are cleared.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (translucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // The light status bar flag exists only from API 23, so on older versions lightMode has no
        // effect.
        if (lightMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 设置状态栏颜色，statusBarAlpha（0~255）为叠加的黑色透明度
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // Darkens each channel toward black by the alpha fraction and rounds. Example: red channel
        // 200 with alpha 51 gives a = 0.8, and 200 * 0.8 + 0.5 = 160.5, stored as 160. Alpha 0
        // keeps the colour and 255 gives black; the result is always fully opaque.
        float a = 1 - statusBarAlpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.argb(255, red, green, blue));
    }

    /**
     * 给延伸到状态栏下的标题栏加上状态栏高度的上边距
     */
    public static void setViewPadingTop(Activity activity, View view) {
        // Adds to the view's current top padding, so each call adds the status bar height again.
        setViewPadingTop(activity, view, view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setViewPadingTop(Activity activity, View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top + getStatusBarHeight(activity), right, bottom);
    }
}
