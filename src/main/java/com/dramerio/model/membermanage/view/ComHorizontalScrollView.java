/*
 * HorizontalScrollView subclass that changes only touch handling; all three constructors just
 * forward to HorizontalScrollView.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 嵌在竖向滚动页面里的横向滚动条：横向拖动时不让父控件抢走触摸事件
 */
public class ComHorizontalScrollView extends HorizontalScrollView {

    public ComHorizontalScrollView(Context context) {
        super(context);
    }

    public ComHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only DOWN and MOVE make the request. UP and CANCEL fall through to normal handling, and
        // the framework resets the flag for the next gesture anyway.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }
}
