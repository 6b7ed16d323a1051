/*
 * A click listener that forwards to onMultiClick only when at least MIN_CLICK_DELAY_TIME ms have
 * passed since the last forwarded click.
 */
package com.dramerio.model.thridpart.view;

import android.view.View;

/**
 * 防止连续点击：两次点击间隔不足MIN_CLICK_DELAY_TIME毫秒时忽略后一次
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long mLastClickTime = 0;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        // Ignored clicks do not reset the timer: clicks at t, t+400 and t+1100 fire at t and
        // t+1100. The initial 0 lets the first click through.
        if (curClickTime - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = curClickTime;
            onMultiClick(v);
        }
    }
}
