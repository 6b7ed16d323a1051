/*
 * Lists courses the user created. Here has_more is a String, whereas CourseResponse uses an int,
 * so the two cannot share paging code unchanged.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 我创建的课程列表。
 */
public class CourseEntity extends BaseEntity {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String has_more;
        public List<CourseItem> list;
    }

    public static class CourseItem {
        public String id;
        public String title;
        public String cover_url;
        public String type;// "2" 为直播课程
        /**
         * A string like type; compare by value.
         */
        public String state;
    }
}
