/*
 * Stands on its own, without extending BaseEntity, so it carries its own error and reason strings.
 * Fields are public and also have getters. Check error before reading data, whose switchVal is a
 * string compared by value, not parsed.
 */
package com.dramerio.model.thridpart.http.manager.traffic.entity;

/**
 * 设备的走廊模式开关；状态在 error/reason 里，"0" 为成功
 */
public class TrafficCorridorModelResponse {
    public String error;
    public String reason;
    public Data data;

    public String getError() {
        return error;
    }

    public String getReason() {
        return reason;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        // "1" 表示开启
        public String switchVal;

        public String getSwitchVal() {
            return switchVal;
        }
    }
}
