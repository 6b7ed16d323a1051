/*
 * Device id and channel id, fixed in the constructor. With no getters or setters, a
 * reflection-based JSON serializer would read these exact field names as keys, so renaming them
 * changes the submitted JSON.
 */
package com.dramerio.model.figurewarming.model;

/**
 * 方案监测的一个设备通道（以 JSON 列表提交）
 */
public class DeviceEntity {

    private String device_auto_id;
    private String channel_id;

    public DeviceEntity(String device_auto_id, String channel_id) {
        this.device_auto_id = device_auto_id;
        this.channel_id = channel_id;
    }
}
