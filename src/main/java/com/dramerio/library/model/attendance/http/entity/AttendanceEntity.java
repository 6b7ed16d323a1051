/*
 * Response wrapper whose record sits under data. Data is a non-static inner class with string
 * fields only, so each Data instance is tied to an enclosing entity.
 */
package com.dramerio.library.model.attendance.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 考勤提交成功后返回的本次考勤记录
 */
public class AttendanceEntity extends BaseEntity {
    /**
     * Null when no data was set.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        public String date;
        public String time;
        public String device;
        public String note;
        public String store;
        public String address;
        public String realname;
        public String role;
        public String mobile;
        public String pic;
        public String current_position;
    }
}
