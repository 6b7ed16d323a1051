/*
 * Serializable, read-only record of one store's total and handled counts for an event type, with
 * the store's id and name.
 */
package com.dramerio.model.vrp.http.entity;

import java.io.Serializable;

/**
 * 一个门店某事件类型的总数和已处理数
 */
public class VRPStore implements Serializable {
    private String store_id;
    private String store_name;
    private int total_count;
    private int handle_count;

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getHandle_count() {
        return handle_count;
    }
}
