/*
 * Passes a click to onNoDoubleClick only when at least 1000 ms have passed since the last accepted
 * one.
 */
package com.dramerio.model.thridpart.listener;

import android.view.View;

/**
 * 防连点: 距上次有效点击不足 1 秒的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Example: accepted at 5000, ignored at 5600 (600 < 1000), accepted at 6000, because
        // ignored clicks don't reset the timer.
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
