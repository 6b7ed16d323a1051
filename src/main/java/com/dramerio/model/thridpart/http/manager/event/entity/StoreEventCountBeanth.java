/*
 * Pairs a store id with its event count; both are strings.
 */
package com.dramerio.model.thridpart.http.manager.event.entity;

/**
 * 一个门店的事件数
 */
public class StoreEventCountBeanth {
    public String store_id;
    public String event_count;
}
