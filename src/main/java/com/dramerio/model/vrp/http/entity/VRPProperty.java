/*
 * Counts for one event type (its total and handled numbers) plus a per-store breakdown. The id,
 * name and counts have setters, but the store list does not.
 */
package com.dramerio.model.vrp.http.entity;

import java.util.ArrayList;

/**
 * 一个事件类型的总数、已处理数及各门店的分布
 */
public class VRPProperty {
    private String property_id;
    private String property_name;
    private int total_count;
    private int handle_count;
    private ArrayList<VRPStore> stores;

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getProperty_name() {
        return property_name;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getHandle_count() {
        return handle_count;
    }

    public void setHandle_count(int handle_count) {
        this.handle_count = handle_count;
    }

    /**
     * Returns the list itself, not a copy; it stays null if nothing filled it.
     */
    public ArrayList<VRPStore> getStores() {
        return stores;
    }
}
