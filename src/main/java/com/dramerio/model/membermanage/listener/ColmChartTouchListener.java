/*
 * Keeps horizontal drags on a chart inside a ScrollView. It adds up the absolute x and y movement
 * since the finger went down and blocks ScrollView interception while x leads. It always returns
 * false, so the chart view still handles each event itself.
 */
package com.dramerio.model.membermanage.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滑动事件监听器:横向滑动柱状图时禁止ScrollView拦截事件
 */
public class ColmChartTouchListener implements View.OnTouchListener{

    private ScrollView scrollview;

    public ColmChartTouchListener(ScrollView scrollView) {
        scrollview = scrollView;
    }

    private float xDistance, yDistance, xLast, yLast;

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

                // Totals grow from ACTION_DOWN, where they were reset, so they cover the whole
                // gesture and not only the latest step.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // A tie goes to the ScrollView. For example, moves of (5,3) then (1,4) give x=6
                // and y=7, so vertical scrolling is allowed again.
                if (xDistance > yDistance) {
                    scrollview.requestDisallowInterceptTouchEvent(true);
                    break;
                } else {
                    scrollview.requestDisallowInterceptTouchEvent(false);
                    break;
                }
        }
        return false;
    }
}
