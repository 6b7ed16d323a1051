/*
 * Adapts CountDownTimer to a CountDownCallBack by forwarding the remaining milliseconds on each
 * tick and the finish event. With a null callback the timer runs silently.
 */
package com.frame.lib.utils.cla;

import android.os.CountDownTimer;

/**
 * 倒计时: 总时长 millisInFuture, 每 countDownInterval 毫秒回调一次
 */
public class CountDown extends CountDownTimer {
    private final CountDownCallBack mCallBack;

    public CountDown(long millisInFuture, long countDownInterval, CountDownCallBack callBack) {
        super(millisInFuture, countDownInterval);
        mCallBack = callBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mCallBack != null) {
            mCallBack.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mCallBack != null) {
            mCallBack.onFinish();
        }
    }
}
