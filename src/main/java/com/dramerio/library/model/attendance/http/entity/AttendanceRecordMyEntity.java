/*
 * Holds a cursor-paged list of sign-in records. It is a BaseEntity with a Data payload carrying
 * current_cursor, next_cursor and a list of Items. Each Items entry has the same twenty String
 * fields as AttendanceSignDetailItem: who signed, where, when, the device, the picture and a note.
 */
package com.dramerio.library.model.attendance.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class AttendanceRecordMyEntity extends BaseEntity {
    public Data data;

    /**
     * Data and Items are non-static inner classes, so each instance needs an enclosing
     * AttendanceRecordMyEntity.
     */
    public class Data {
        public String next_cursor;
        public String current_cursor;
        public List<Items> items;
    }

    public class Items {
        public String id;
        public String b_auto_id;
        public String time;
        public String date;
        public String address;
        public String pic;
        public String real_name;
        public String user_name;
        public String group_name;
        public String roles_name;
        public String store_addr;
        public String store_detailed_addr;
        public String current_position;
        public String mobile;
        public String store_id;
        public String note;
        public String device;
        public String last_update_time;
        public String create_time;
        public String user_id;

    }
}
