/*
 * Returns the course id as the string data.id. getData() returns null when no data was assigned.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 添加或编辑课程的结果：课程 id。
 */
public class CourseAddResponse extends BaseEntity {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String id;
    }
}
