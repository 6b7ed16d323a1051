/*
 * Plain pair of an event type id and its name, both strings.
 */
package com.dramerio.model.thridpart.http.entity;

/**
 * 事件来源类型
 */
public class EventSourceItem {
    public String event_type_id;
    public String event_type_name;
}
