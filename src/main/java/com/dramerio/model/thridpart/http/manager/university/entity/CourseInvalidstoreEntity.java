/*
 * Returns three strings for the bound group: group_id, is_store and group_status. Nothing here
 * parses them.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 手机直播所绑定的门店（分组）的状态。
 */
public class CourseInvalidstoreEntity extends BaseEntity {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String group_id;
        public String is_store;
        public String group_status;
    }
}
