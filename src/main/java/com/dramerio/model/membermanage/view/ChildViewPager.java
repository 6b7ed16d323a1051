/*
 * ViewPager subclass whose only change is in touch handling; both constructors only forward to
 * ViewPager.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在外层 ViewPager 里的 ViewPager：拖动时自己处理，不让外层翻页
 */
public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Requested on every event because the framework clears this flag when a new gesture
        // starts. It only happens once events reach this pager's own onTouchEvent.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }
}
