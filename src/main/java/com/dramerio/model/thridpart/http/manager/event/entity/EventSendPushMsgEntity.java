/*
 * Adds only an isSuccess flag, false by default, to what BaseEntity holds.
 */
package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 转发事件并推送的结果
 */
public class EventSendPushMsgEntity extends BaseEntity {
    public boolean isSuccess;
}
