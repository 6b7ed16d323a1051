/*
 * Holds a user id and real name as plain strings, extending nothing.
 */
package com.dramerio.model.thridpart.http.manager.event.entity;

/**
 * 可转发事件的人员
 */
public class EventDetailUserInfo {
    public String user_id;
    public String real_name;
}
