/*
 * Lists users as EventDetailUserInfo entries directly in data; isSuccess is false by default.
 */
package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 同级及下级人员（转发事件时选择）
 */
public class EventDetailUserInfoEntity extends BaseEntity {
    public List<EventDetailUserInfo> data;
    public boolean isSuccess;
}
