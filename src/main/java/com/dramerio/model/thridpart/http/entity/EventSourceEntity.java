/*
 * An isSuccess flag plus a list of EventSourceItem entries, each an id and a name.
 */
package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 事件来源类型列表
 */
public class EventSourceEntity extends BaseEntity {
    public boolean isSuccess;
    public List<EventSourceItem> data;
}
