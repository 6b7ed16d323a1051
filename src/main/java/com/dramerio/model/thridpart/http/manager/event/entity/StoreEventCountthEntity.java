/*
 * Lists StoreEventCountBeanth pairs directly in data, with an isSuccess flag that is false by
 * default.
 */
package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 各门店的事件数（store/event/count）
 */
public class StoreEventCountthEntity extends BaseEntity {
    public List<StoreEventCountBeanth> data;
    public boolean isSuccess;
}
