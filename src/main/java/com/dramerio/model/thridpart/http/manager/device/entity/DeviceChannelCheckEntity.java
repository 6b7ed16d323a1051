/*
 * Holds a channel check answer in data.meta, which is a string rather than a boolean, so callers
 * compare its text.
 */
package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 通道校验：meta 为 "1" 表示满足条件
 */
public class DeviceChannelCheckEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String meta;
    }
}
