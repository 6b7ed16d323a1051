/*
 * Paints the status bar area. On the first enable, setStatusBarTintEnabled adds a view as tall as
 * the status bar to the top of the window's decor view, and after that it only toggles that view's
 * visibility. setStatusBarTintResource gives the view its color.
 */
package com.dramerio.model.thridpart.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下在状态栏位置垫一块有颜色的视图
 */
public class SystemStatusManager {
    private final Activity mActivity;
    private View mStatusBarTintView;

    public SystemStatusManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        // Created once. Later calls never add a second view.
        if (enabled && mStatusBarTintView == null) {
            ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
            mStatusBarTintView = new View(mActivity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(params);
            decorView.addView(mStatusBarTintView);
        }
        if (mStatusBarTintView != null) {
            // Disabling hides the view with GONE and does not remove it from the decor view.
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintResource(int colorResId) {
        if (mStatusBarTintView != null) {
            // Before the first enable there is no view, so the color is dropped, not saved. Enable
            // first, then set the color.
            mStatusBarTintView.setBackgroundResource(colorResId);
        }
    }

    private int getStatusBarHeight() {
        int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the platform dimen is not found, the height is 0 and the view takes no space.
        return id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
    }
}
