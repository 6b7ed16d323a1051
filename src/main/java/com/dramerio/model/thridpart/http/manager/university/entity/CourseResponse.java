/*
 * Holds a page of Course objects. has_more is an int here, unlike CourseEntity's String.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

/**
 * 课程列表（首页轮播和课程列表）。
 */
public class CourseResponse extends BaseEntity {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public ArrayList<Course> list;
        public int has_more;
    }
}
