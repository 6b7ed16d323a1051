/*
 * Counts seconds with a Runnable that reposts itself on a main-Looper Handler, so callbacks arrive
 * on the UI thread.
 */
package com.frame.lib.utils.cla;

import android.os.Handler;
import android.os.Looper;

/**
 * 录像计时: start 后每秒在主线程回调已录的秒数, count 为当前秒数
 */
public class RecodeTimer {
    private static final long INTERVAL = 1000;
    public long count = 0;
    private final CalculagraphCallBack mCallBack;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The count is incremented before it is reported, so the first delayed tick reports 1.
            count++;
            if (mCallBack != null) {
                mCallBack.onTick(count);
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public RecodeTimer(CalculagraphCallBack callBack) {
        mCallBack = callBack;
    }

    public void start() {
        count = 0;
        // Removing any pending tick first stops a repeated start from running two chains at double
        // rate.
        mHandler.removeCallbacks(mTick);
        if (mCallBack != null) {
            mCallBack.onTick(count);
        }
        mHandler.postDelayed(mTick, INTERVAL);
    }

    public void stop() {
        // Ends the chain but leaves count at its last value.
        mHandler.removeCallbacks(mTick);
    }
}
