/*
 * A ViewPager whose paging can be turned off and whose touches go first through an
 * OnMultiTouchListener. When that listener reports two or more pointers and a handler was set with
 * addOnTouchListener, the gesture is handed to onDoubleTouch. setNoScroll updates both the pager's
 * own flag and the multi-touch listener.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.listener.OnMultiTouchListener;

/**
 * 实现控制滑动效果，解决双指多点滑动问题
 */
public class NoScrollViewPager extends ViewPager {
    private boolean noScroll = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run before the rest of this constructor body, so MultiTouchListener
        // is already non-null here.
        setOnTouchListener(MultiTouchListener);
    }

    private OnTouchListener mListener;
    private OnMultiTouchListener MultiTouchListener = new OnMultiTouchListener() {
        @Override
        public boolean onMultiTouch(View v, MotionEvent event, int touchCount) {
            L.d("fanlin", "点击次数：" + touchCount);
            boolean is = true;
            // Only when the touch is forwarded does this return false; otherwise it returns true.
            // What that return value causes is up to OnMultiTouchListener.
            if (touchCount >= 2 && mListener != null) {
                mListener.onDoubleTouch(v, event, touchCount);
                is = false;
            }
            return is;
        }
    };

    /**
     * This holds a single handler and each call replaces it; it does not add to a list.
     */
    public void addOnTouchListener(OnTouchListener listener){
        mListener = listener;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
        MultiTouchListener.setNoScroll(noScroll);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // With noScroll set, && short-circuits and false is returned without calling super, so the
        // pager neither consumes touches nor pages.
        return !noScroll && super.onTouchEvent(arg0);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // With noScroll set, the pager never intercepts, so child views keep getting the events.
        return !noScroll && super.onInterceptTouchEvent(arg0);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    /**
     * Inside this class the name OnTouchListener means this interface, not View.OnTouchListener.
     */
    public interface OnTouchListener {
        void onDoubleTouch(View v, MotionEvent event, int touchCount);
    }
}
