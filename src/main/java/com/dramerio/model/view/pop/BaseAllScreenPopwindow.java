/*
 * Abstract base for popup windows that cover the whole screen. The constructor runs initPop,
 * initView and registListener in that order. These hooks run before a subclass's own field
 * initialisers and constructor body. setMyContentView sizes the window to the full screen width
 * and height, and showPopupWindow places it at the top-left corner.
 */
package com.dramerio.model.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.dramerio.model.thridpart.utils.ScreenUtils;

public abstract class BaseAllScreenPopwindow extends PopupWindow {
    /**
     * Alpha 0x00, so the popup background is fully transparent.
     */
    public final int color_tran = 0x00ffffff;
    public Context mContext;
    public View mViewContent;

    public BaseAllScreenPopwindow(@NonNull Context context) {
        this.mContext = context;
        initPop();
        initView();
        registListener();
    }

    protected abstract void initPop();

    protected abstract void registListener();

    protected abstract void initView();

    public void setMyContentView(View contentView) {
        super.setContentView(contentView);
        this.setOutsideTouchable(true); // 设置这个参数点击外面区域才会响应
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(color_tran);
        this.setBackgroundDrawable(dw); // 如果你这里想实现圆角或者别的形状，记得把颜色设置透明，否则或出现四个角; 半透明效果 0x66808080
        int screenW = ScreenUtils.getScreenWidth(mContext); // 屏幕宽度
        int screenH = ScreenUtils.getScreenHeight(mContext);
        this.setWidth(screenW);
        this.setHeight(screenH);
    }

    public void showPopupWindow(View views) {
        // Keeps repeated calls from showing the window again while it is visible.
        if (!isShowing()) {
            this.showAtLocation(views, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void hidePopupWindow() {
        this.dismiss();
    }

}
