/*
 * Two callbacks: general status messages, and per-device play-state changes identified by channel
 * and rate.
 */
package com.dramerio.play.listener;

/**
 * 播放状态回调：JAYNetPlay 的状态消息与播放状态变化
 */
public interface OnUluPlayListener {

    void OnStatusMsg(int status_code, String msg);

    void OnPlayState(String device_id, int channel_idx, int rate, int state, String msg);
}
