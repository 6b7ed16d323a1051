/*
 * Abstract base for player popups; it holds the Context for subclasses, which must implement
 * initPopupWidthAndHeight to size themselves.
 */
package com.dramerio.view.view.popup;

import android.content.Context;

/**
 * 播放页弹窗基类：显示前按锚点视图重新计算弹窗宽高
 */
public abstract class BasePopupWindow {

    protected Context mContext;

    public BasePopupWindow(Context context) {
        mContext = context;
    }

    /**
     * 显示前调用：锚点视图布局完成后才能取到宽高
     */
    public abstract void initPopupWidthAndHeight();
}
