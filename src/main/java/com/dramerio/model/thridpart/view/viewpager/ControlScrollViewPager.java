/*
 * A ViewPager whose finger paging can be switched off with setScanScroll(false). When off, it
 * neither intercepts nor handles touches, so swipes turn no pages while touches still reach its
 * children.
 */
package com.dramerio.model.thridpart.view.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手指滑动翻页的ViewPager
 */
public class ControlScrollViewPager extends ViewPager {

    private boolean mIsCanScroll = true;

    public ControlScrollViewPager(Context context) {
        super(context);
    }

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        mIsCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the pager's own touch logic does not run at all while paging
        // is disabled.
        return mIsCanScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mIsCanScroll && super.onTouchEvent(ev);
    }
}
