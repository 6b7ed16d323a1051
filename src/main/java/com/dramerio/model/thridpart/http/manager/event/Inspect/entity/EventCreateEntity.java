/*
 * Holds the new event's id in data.event_id; both levels are private with getters only, so getData
 * and getEvent_id each return null if unset.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 新建事件的结果：新事件的 ID
 */
public class EventCreateEntity extends BaseEntity {

    private EventCreate data;

    public EventCreate getData() {
        return data;
    }

    public static class EventCreate {
        private String event_id;

        public String getEvent_id() {
            return event_id;
        }
    }
}
