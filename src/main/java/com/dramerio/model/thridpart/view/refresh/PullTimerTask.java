/*
 * Each run sends an empty message to the given Handler, so a Timer schedule can drive repeated
 * work on that Handler's thread.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.os.Handler;

import java.util.TimerTask;

/**
 * 定时向Handler发送消息的TimerTask
 */
public class PullTimerTask extends TimerTask {

    private Handler mHandler;

    public PullTimerTask(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void run() {
        mHandler.obtainMessage().sendToTarget();
    }

}
