/*
 * Classifies a touch gesture as a swipe in one of four directions, using the points where the
 * finger went down and came up, and hands it to callbacks a subclass supplies. The down point
 * stays in preX/preY until the matching up event. compare then picks the axis with the larger
 * movement, and dispatchSwipe calls onFingerDown before the single direction callback. onTouch
 * always returns false, so the listener never consumes an event.
 */
package com.dramerio.model.thridpart.listener;

import android.view.MotionEvent;
import android.view.View;

public abstract class ExtendedTouchListener implements View.OnTouchListener {

    private final int MOVE_LEFT = 1011;
    private final int MOVE_RIGHT = 1012;
    private final int MOVE_TOP = 1013;
    private final int MOVE_BOTTOM = 1014;

    private int preX;
    private int preY;
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            //按下事件
            case MotionEvent.ACTION_DOWN:
                preX = (int) event.getX();
                preY = (int) event.getY();
                break;

            //离开事件
            case MotionEvent.ACTION_UP:
                int nowX = (int) event.getX();
                int nowY = (int) event.getY();

                int dltX = nowX - preX;
                int dltY = nowY - preY;

                // Only a move of more than 100 px on either axis counts. For example, down at
                // (50,50) and up at (300,120) give dX=250 and dY=70, so compare returns
                // MOVE_RIGHT.
                if (Math.abs(dltX) > 100 || Math.abs(dltY) > 100) {
                    int result = compare(nowX, nowY);
                    dispatchSwipe(result, event);
                }
                break;
        }

        return false;
    }

    private void dispatchSwipe(int event, final MotionEvent motionEvent) {
        onFingerDown(motionEvent);
        switch (event) {
            case MOVE_LEFT:
                onLeftTouch(motionEvent);
                break;
            case MOVE_RIGHT:
                onRightTouch(motionEvent);
                break;
            case MOVE_TOP:
                onTopTouch(motionEvent);
                break;
            case MOVE_BOTTOM:
                onBottomTouch(motionEvent);
                break;
        }
    }

    private int compare(int x, int y) {
        int dltX = x - preX;
        int dltY = y - preY;
        int result = -1;
        // Equal absolute deltas take the vertical branch. A positive Y delta, which points
        // downward in view coordinates, maps to MOVE_TOP.
        if (Math.abs(dltX) > Math.abs(dltY)) {
            if (dltX > 0) {
                result = MOVE_RIGHT;
            } else {
                result = MOVE_LEFT;
            }
        } else {
            if (dltY > 0) {
                result = MOVE_TOP;
            } else {
                result = MOVE_BOTTOM;
            }
        }
        return result;
    }

    public abstract void onLeftTouch(MotionEvent motionEvent);

    public abstract void onRightTouch(MotionEvent motionEvent);

    public abstract void onTopTouch(MotionEvent motionEvent);

    public abstract void onBottomTouch(MotionEvent motionEvent);

    public abstract void onFingerDown(MotionEvent motionEvent);
}
