/*
 * Abstract base for popup windows that drop down below an anchor view and fill the screen beneath
 * it. The constructor stores the anchor before running initPop, initView and registListener, so
 * the hooks can rely on it. setMyContentView sets the height from the anchor's top on screen. On
 * API 24 and later, showPopupWindow recomputes the height from the anchor's visible bottom before
 * showing it as a drop-down.
 */
package com.dramerio.model.view.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.PopupWindow;

import com.dramerio.model.thridpart.utils.ScreenUtils;

public abstract class BaseBelowPopwindow extends PopupWindow {
    public final int color_tran = 0x00ffffff;
    public Context mContext;
    public View mViewContent;
    /**
     * Anchor used for showAsDropDown and both height calculations.
     */
    View upView;//popupwindow显示在该view下方

    public BaseBelowPopwindow(@NonNull Context context, @NonNull View upView) {
        this.mContext = context;
        this.upView = upView;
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
        int mLocations[] = new int[2];
        upView.getLocationOnScreen(mLocations);
        int screenW = ScreenUtils.getScreenWidth(mContext); // 屏幕宽度
        int screenH = ScreenUtils.getScreenHeight(mContext);
        this.setWidth(screenW);
        // Example: a screen height of 1920 with the anchor's top at 300 gives a height of 1620.
        // This is measured from the anchor's top, not its bottom.
        this.setHeight(screenH - mLocations[1]); // 高度为屏幕高度减去upView在屏幕上的纵坐标
    }

    public void showPopupWindow() {
        if (!isShowing()) {
            // 7.0及以上版本按upView下方的可见区域重新设置高度
            if (Build.VERSION.SDK_INT >= 24) {
                Rect rect = new Rect();
                //获取view的可见区域
                upView.getGlobalVisibleRect(rect);
                int screenHeight = upView.getResources().getDisplayMetrics().heightPixels;
                // Example: a screen height of 1920 with the anchor's visible bottom at 400 gives
                // 1520, the space below the anchor's bottom edge.
                int h = screenHeight - rect.bottom;
                setHeight(h);
            }
            this.showAsDropDown(upView);
        }
    }

    public void hidePopupWindow() {
        this.dismiss();
    }

}
