/*
 * Plain mutable pair of a filter code and its display name.
 */
package com.dramerio.view.entity;

/**
 * 设备状态筛选项：statusCode 为筛选码，statusName 为显示名
 */
public class DeviceStatus {
    public int statusCode;
    public String statusName;
}
