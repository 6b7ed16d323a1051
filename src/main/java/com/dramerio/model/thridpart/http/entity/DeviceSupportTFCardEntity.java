/*
 * An isSuccess flag plus a Data holding the support string; data stays null unless it is set.
 */
package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 设备是否支持 TF 卡
 */
public class DeviceSupportTFCardEntity extends BaseEntity {
    public boolean isSuccess;
    public Data data;

    public static class Data {
        // "1" 表示支持
        public String support;
    }
}
