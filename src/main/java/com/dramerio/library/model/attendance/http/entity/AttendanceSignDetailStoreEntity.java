/*
 * Response for one page of a store's records; next_cursor is the cursor for the following page,
 * and sign_count stays a string.
 */
package com.dramerio.library.model.attendance.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 一个门店的考勤记录（游标分页）
 */
public class AttendanceSignDetailStoreEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        public String store_name;
        public String sign_count;
        public String next_cursor;
        public List<AttendanceSignDetailItem> store_id_sign_list;
    }
}
