/*
 * Per-user sign-in summary: Data holds the day, sign and user counts as ints, plus a user_list of
 * entries with identity, mobile, role and a String sign_count.
 */
package com.dramerio.library.model.attendance.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class AttendanceSignPeoEntity extends BaseEntity{
    public Data data;


    public class Data {
        public int sign_day;
        public int sign_count;
        public int user_count;
        public List<User_list> user_list;
    }

    public class User_list {
        public String user_id;
        public String username;
        public String realname;
        public String mobile;
        public String role;
        public String sign_count;

    }


}
