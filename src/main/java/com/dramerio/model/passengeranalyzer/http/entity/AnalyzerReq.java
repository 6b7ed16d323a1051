/*
 * Holds the query filters for traffic requests as plain strings. Callers set the time range, the
 * store ids and the entry device ids, while visdevice starts at "1" and has no setter.
 */
package com.dramerio.model.passengeranalyzer.http.entity;

/**
 * 客流查询条件。分时 PK 请求按字段名反射成参数，字段名即参数名。
 */
public class AnalyzerReq {
    private String start_time;
    private String end_time;
    private String store_ids;
    private String entry_device_ids;
    /**
     * Starts at "1", and no method in this class changes it.
     */
    private String visdevice = "1";

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStore_ids() {
        return store_ids;
    }

    public void setStore_ids(String store_ids) {
        this.store_ids = store_ids;
    }

    public String getEntry_device_ids() {
        return entry_device_ids;
    }

    public void setEntry_device_ids(String entry_device_ids) {
        this.entry_device_ids = entry_device_ids;
    }

    public String getVisdevice() {
        return visdevice;
    }
}
