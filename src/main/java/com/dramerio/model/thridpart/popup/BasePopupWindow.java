/*
 * Base for popups that share one content view and one PopupWindow: a subclass first assigns
 * mViewContent, then calls makePopupWindow to wrap it, and implements show and hide against
 * mPopupWindow. Helpers read the status bar height and change the hosting activity window's alpha
 * for dimming.
 */
package com.dramerio.model.thridpart.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dramerio.library.model.thridpart.R;

import java.lang.reflect.Field;

public abstract class BasePopupWindow {

    protected Context mContext;
    protected PopupWindow mPopupWindow;
    /**
     * Must be set before makePopupWindow runs, because the PopupWindow is built around whatever
     * view this holds at that moment.
     */
    protected View mViewContent;

    public BasePopupWindow(Context context) {
        this.mContext = context;
    }

    /**
     * 显示popupwindow
     */
    public abstract void showPopupWindow();

    /**
     * 关闭popupwindow
     */
    public abstract void hidePopupWindow();

    /**
     * 设置popupwindow
     *
     * @param width  宽度
     * @param height 高度
     * @param isFull 是否可获取焦点
     */
    protected void makePopupWindow(int width, int height, boolean isFull) {
        makePopupWindow(width, height, isFull, true);
    }

    /**
     * 设置popupwindow
     *
     * @param width  宽度
     * @param height 高度
     * @param isFull 是否可获取焦点
     */
    protected void makePopupWindow(int width, int height, boolean isFull, boolean isAnimation) {
        mPopupWindow = new PopupWindow(mViewContent,
                width, height, isFull);

        // Colour 0 is fully transparent, so only the content view is visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        // Turns focus on whatever isFull was, so the finished window is always focusable.
        mPopupWindow.setFocusable(true);
        if (isAnimation)
            mPopupWindow.setAnimationStyle(R.style.CustomPopupWindoAnimStye);
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection; any failure is
     * printed and 0 is returned, so callers must treat 0 as unknown.
     */
    protected int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = mContext.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Sets the alpha of the whole activity window, for example 0.5f to dim while a popup shows and
     * 1f to restore; does nothing when context is null or not an Activity.
     */
    public void backgroundAlpaha(Context context, float bgAlpa) {
        if (context != null && (context instanceof Activity)) {
            Activity activity = (Activity) context;
            android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpa; // 0.0-1.0
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        }
    }
}
