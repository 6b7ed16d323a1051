/*
 * Receives a channel's recording history as parallel start and end arrays.
 */
package com.dramerio.play.listener;

/**
 * 录像历史回调：开始/结束时间（UTC 秒）两两对应
 */
public interface OnUluHistoryListener {

    void OnHistoryList(String device_id, int channel_idx, int rate, int start_time, int[] start_history, int[] end_history);
}
