/*
 * Holds the event summary counts as strings inside data, plus a boolean isSuccess on the entity
 * itself, which stays false until something sets it.
 */
package com.dramerio.model.thridpart.http.manager.event;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 事件统计概要（事件类型数、已处理、超时、已删除、待处理、事件总数）
 */
public class EventCountEntity extends BaseEntity {

    public EventCount data;
    public boolean isSuccess;

    public static class EventCount {
        public String propertyCount;
        public String handleCount;
        public String overdue;
        public String delCount;
        public String waitHandleCount;
        public String eventsCount;
    }
}
