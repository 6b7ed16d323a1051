/*
 * Event payload with one public isSuccess flag; it stays false until assigned.
 */
package com.dramerio.model.thridpart.module.bean;

/**
 * EventBus 消息：分享的设备有变化，需要刷新
 */
public class RefreshShareDeviceBean {
    public boolean isSuccess;
}
