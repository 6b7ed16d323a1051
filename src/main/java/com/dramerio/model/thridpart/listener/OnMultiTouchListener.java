/*
 * Calls onMultiTouch for every event, reporting the pointer count, whatever the setting.
 */
package com.dramerio.model.thridpart.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 多指触摸: 每个触摸事件把当前手指数交给 onMultiTouch;
 * setNoScroll(true) 时吃掉 onMultiTouch 返回 true 的事件 (不让视图滑动)
 */
public abstract class OnMultiTouchListener implements View.OnTouchListener {
    private boolean mNoScroll = false;

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consume = onMultiTouch(v, event, event.getPointerCount());
        // The event is consumed only when both are true, e.g. noScroll false with consume true
        // still returns false.
        return mNoScroll && consume;
    }

    /** 返回 false 表示事件交给视图自己处理 */
    public abstract boolean onMultiTouch(View v, MotionEvent event, int touchCount);
}
