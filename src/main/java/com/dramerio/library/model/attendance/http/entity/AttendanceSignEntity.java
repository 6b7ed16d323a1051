/*
 * Per-store sign-in summary: Data holds the day, store and sign counts as ints, plus a store_list
 * whose entries each name one store.
 */
package com.dramerio.library.model.attendance.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class AttendanceSignEntity extends BaseEntity {
    public Data data;


    public class Data {
        public int sign_day;
        public int store_count;
        public int sign_count;
        public List<Store_list> store_list;

    }

    public class Store_list {
        public String store_id;
        public String store_name;
        /**
         * This count is a String, unlike the int counts in Data, so it must be parsed before any
         * arithmetic.
         */
        public String sign_count;

    }

}
