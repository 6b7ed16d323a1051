/*
 * Lets a horizontal drag inside a ScrollView reach its child. While the finger moves, the listener
 * totals the absolute horizontal and vertical travel since the down event. When the horizontal
 * total is larger, it asks the ScrollView and its ancestors not to intercept the touch stream.
 */
package com.dramerio.model.thridpart.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewTouchListener implements View.OnTouchListener {
    private float xLast;
    private float yLast;

    private float xDistance, yDistance;

    private ScrollView scrollview;

    public ScrollViewTouchListener(ScrollView scrollView) {
        this.scrollview = scrollView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Ties count as vertical and hand interception back. The choice is remade on every
                // move event, because both totals keep growing.
                if(xDistance > yDistance){
                    scrollview.requestDisallowInterceptTouchEvent(true);
                    break;
                }else {
                    scrollview.requestDisallowInterceptTouchEvent(false);
                    break;
                }
        }
        return false;
    }
}
