/*
 * Receives raw OEM bytes from a device channel together with a length.
 */
package com.dramerio.play.listener;

/**
 * 设备透传数据（OEM 数据）回调
 */
public interface OnUluMachineListener {

    void OnRecvOEMData(String device_id, int channel_idx, int rate, byte[] data, int data_len);
}
