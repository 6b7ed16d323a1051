/*
 * Mutable pair of overall counts: how many events exist and how many were handled. Both default to
 * 0.
 */
package com.dramerio.model.vrp.http.entity;

/**
 * 全部事件的总数和已处理数
 */
public class VRPTotalStatistics {
    private int total_count;
    private int handle_count;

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
}
