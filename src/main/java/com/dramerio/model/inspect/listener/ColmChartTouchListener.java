/*
 * Keeps a horizontal drag on a chart from being taken over by an enclosing ScrollView. From each
 * ACTION_DOWN it adds up how far the finger has moved on each axis, and on every ACTION_MOVE it
 * tells the ScrollView not to intercept while the horizontal total is larger.
 */
package com.dramerio.model.inspect.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 解决与外层ScrollView的滑动手势冲突
 **/

public class ColmChartTouchListener implements View.OnTouchListener
{

    /**
     * Total x travel since the last ACTION_DOWN, summed as absolute steps, so moving right 10 then
     * left 10 gives 20, not 0.
     */
    private float xDistance;
    private float yDistance;
    private float xLast;
    private float yLast;
    private ScrollView scrollview;

    public ColmChartTouchListener(ScrollView scrollview) {
        super();
        this.scrollview = scrollview;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = event.getX();
                yLast = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float curX = event.getX();
                final float curY = event.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // 横向滑动为主时禁止ScrollView拦截事件
                if (xDistance > yDistance) {
                    scrollview.requestDisallowInterceptTouchEvent(true);
                } else {
                    scrollview.requestDisallowInterceptTouchEvent(false);
                }
                break;

            default:
                break;
        }
        // Returns false so the event is not consumed and the touched view still handles it.
        return false;
    }
}
