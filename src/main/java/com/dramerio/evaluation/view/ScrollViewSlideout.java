/*
 * Scroll view that reports its vertical offset to an OnScrollListener during touches and keeps
 * polling after the finger lifts, so offsets reached after lift are reported too.
 */
package com.dramerio.evaluation.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewSlideout extends ScrollView {

    private OnScollChangedListener onScollChangedListener = null;

    public void setOnScollChangedListener(OnScollChangedListener onScollChangedListener) {
        this.onScollChangedListener = onScollChangedListener;
    }

    public interface OnScollChangedListener {
        void onScrollChanged(ScrollViewSlideout sv, int x, int y, int oldX,
                             int oldY);
    }

    private int lastScrollY;

    public ScrollViewSlideout(Context context) {
        super(context);
    }

    public ScrollViewSlideout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(null!=onScrollListener){
            // lastScrollY is only refreshed here when a listener is set; otherwise the first poll
            // compares against an older value.
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Starts polling 5 ms after lift; each poll repeats while the offset keeps
                // changing.
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * A poll that finds the offset unchanged stops the chain but still reports it once, so the
     * listener gets the resting position. If the touch left lastScrollY at 800 and polls read 820
     * then 820, the polls report 820 twice and stop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (null != onScrollListener)
                onScrollListener.onScroll(scrollY);
        }
    };

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScroll(int top);
    }

    private OnScrollListener onScrollListener;

}
