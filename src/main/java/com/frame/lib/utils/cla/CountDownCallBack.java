/*
 * Receives CountDown events; onTick defaults to doing nothing.
 */
package com.frame.lib.utils.cla;

/**
 * 倒计时回调, 只需要结束时处理的可以不重写 onTick
 */
public abstract class CountDownCallBack {
    public void onTick(long millisUntilFinished) {
    }

    public abstract void onFinish();
}
