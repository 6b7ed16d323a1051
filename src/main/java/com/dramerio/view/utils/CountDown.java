/*
 * Adapts CountDownTimer to a callback object: each onTick and onFinish from the timer is forwarded
 * unchanged to the CountDownCallBack given at construction.
 */
package com.dramerio.view.utils;

import android.os.CountDownTimer;

/**
 * 倒计时：总时长 millisInFuture，每 countDownInterval 毫秒回调一次 onTick，结束时回调 onFinish
 */
public class CountDown extends CountDownTimer {
    private final CountDownCallBack mCallBack;

    public CountDown(long millisInFuture, long countDownInterval, CountDownCallBack callBack) {
        super(millisInFuture, countDownInterval);
        // Must not be null; both timer hooks call it without a check.
        mCallBack = callBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mCallBack.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        mCallBack.onFinish();
    }

    public interface CountDownCallBack {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
