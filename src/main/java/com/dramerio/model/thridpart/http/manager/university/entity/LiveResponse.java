/*
 * Alongside id, sn and device_auto_id are strings. Treat the record as absent when id is null or
 * empty before using the other two.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 当前用户仍在直播中的课程；没有时 id 为空。
 */
public class LiveResponse extends BaseEntity {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String id;
        public String sn;
        public String device_auto_id;
    }
}
