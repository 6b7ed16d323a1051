/*
 * Gives one page of collected courses with int paging fields, e.g. total 25 and page_size 10 give
 * 3 pages, since 25/10 rounds up.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 我收藏的课程（分页）。
 */
public class CourseCollectEntity extends BaseEntity {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public int total;
        public int page;
        public int page_size;
        public List<CollectItem> list;
    }

    public static class CollectItem {
        public String cover_url;
        public String id;
        public String state;
        public String title;
        /**
         * The type code is a string, so compare by value.
         */
        public String type;
    }
}
