/*
 * Read-only id and name pair for an event type, with no setters.
 */
package com.dramerio.model.vrp.http.entity;

/**
 * 事件类型
 */
public class EventProperty {
    private String property_id;
    private String property_name;

    public String getProperty_id() {
        return property_id;
    }

    public String getProperty_name() {
        return property_name;
    }
}
