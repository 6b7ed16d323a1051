/*
 * Receives a parsed device reply tagged with its device, channel and rate.
 */
package com.dramerio.play.listener;

import com.dramerio.play.struct.VSTResponse;

/**
 * 设备应答回调：透传数据解析后的结果
 */
public interface OnUluDeviceListener {

    void OnDeviceResponse(String device_id, int channel_idx, int rate, VSTResponse response);
}
