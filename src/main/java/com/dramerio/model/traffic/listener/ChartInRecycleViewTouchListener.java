/*
 * Adds up horizontal and vertical finger travel for each gesture on the view. On every move it
 * tells the RecyclerView whether it may take over the touch: not while horizontal travel leads,
 * and yes otherwise.
 */
package com.dramerio.model.traffic.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class ChartInRecycleViewTouchListener implements View.OnTouchListener {
    private float xDistance, yDistance, xLast, yLast;
    private RecyclerView mRecyclerView;

    public ChartInRecycleViewTouchListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart at each ACTION_DOWN, so only the current gesture counts.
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

                // The decision is made again on every move from the running totals. For example,
                // moves of (5,2) then (1,6) give x=6 and y=8, so interception is allowed again.
                // Equal totals also allow it.
                if (xDistance > yDistance) {
                    mRecyclerView.requestDisallowInterceptTouchEvent(true);  // 水平滑动 不让父控件拦截
                } else {
                    mRecyclerView.requestDisallowInterceptTouchEvent(false);  // 垂直滑动 父控件拦截
                }
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
