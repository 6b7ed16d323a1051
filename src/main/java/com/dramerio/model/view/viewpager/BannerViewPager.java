/*
 * Nested ViewPager that keeps its ancestors from intercepting a touch gesture that started on it.
 */
package com.dramerio.model.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在另一个ViewPager里的ViewPager：手指在它上面时外层不拦截横向滑动
 */
public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // Interception is disallowed for every event until the finger lifts or the gesture is
            // cancelled. This blocks ancestors from taking over in any direction, vertical
            // scrolling included; UP or CANCEL allows interception again.
            getParent().requestDisallowInterceptTouchEvent(ev.getActionMasked() != MotionEvent.ACTION_UP
                    && ev.getActionMasked() != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
