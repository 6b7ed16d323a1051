/*
 * Event payload carrying a single public isSuccess flag, false until assigned.
 */
package com.dramerio.model.thridpart.module.bean;

/**
 * EventBus 消息：我的设备有变化，需要刷新
 */
public class RefreshMyDeviceBean {
    public boolean isSuccess;
}
