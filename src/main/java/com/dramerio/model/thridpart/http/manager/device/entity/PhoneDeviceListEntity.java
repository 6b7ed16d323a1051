/*
 * Holds the phone camera device ids as a plain list of strings, with no wrapper object.
 */
package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 用户的手机摄像头（设备 id 列表）
 */
public class PhoneDeviceListEntity extends BaseEntity {
    public List<String> data;
}
