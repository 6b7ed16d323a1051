/*
 * Holder for one menu button's title, background, title colour, title size and width, which
 * SwipeMenuLayout reads when it builds the button. The resource-id setters resolve the value
 * through the stored context at the time of the call.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：标题、背景、宽度
 */
public class SwipeMenuItem {

    private Context mContext;
    private String mTitle;
    private Drawable mBackground;
    private int mTitleColor;
    /**
     * Size in sp. A value of 0 or less leaves the button's default text size in SwipeMenuLayout.
     */
    private int mTitleSize;
    /**
     * Button width in pixels. The menu's total width is the sum of these widths, so an item whose
     * width is never set takes no space.
     */
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setTitle(int resId) {
        setTitle(mContext.getString(resId));
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setBackground(int resId) {
        mBackground = mContext.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public int getTitleSize() {
        return mTitleSize;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }
}
