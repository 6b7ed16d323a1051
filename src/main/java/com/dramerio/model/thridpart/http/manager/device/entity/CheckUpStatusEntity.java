/*
 * status is a primitive int, so a response without it reads as 0, the same value that signals a
 * finished upgrade.
 */
package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 设备固件升级状态
 */
public class CheckUpStatusEntity extends BaseEntity {
    public Data data;

    public static class Data {
        // 0 表示升级完成
        public int status;
    }
}
