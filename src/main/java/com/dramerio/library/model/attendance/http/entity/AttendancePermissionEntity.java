/*
 * Both the entity and its inner Data implement Serializable, so the whole response can be
 * serialized; the store and user lists hold plain strings.
 */
package com.dramerio.library.model.attendance.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 考勤权限：is_manage 为 "1" 时可查看所管门店和人员的考勤
 */
public class AttendancePermissionEntity extends BaseEntity implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements Serializable {
        public String is_manage;
        /**
         * Null when no list was set.
         */
        public List<String> store_list;
        public List<String> user_list;
    }
}
