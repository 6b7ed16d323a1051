/*
 * Wraps one flag, scan_code_setting, as a string; data stays null unless it is set.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 设备设置
 */
public class DeviceSettingEntity extends BaseEntity {
    public Data data;

    public static class Data {
        // "1" 表示开启扫码
        public String scan_code_setting;
    }
}
