/*
 * Gives a page of viewers with the counts of seen, unseen and currently watching people, all as
 * ints.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 直播课程的观看人员：已看、未看、正在看（分页）。
 */
public class CourseViewsEntity extends BaseEntity {

    public ViewsData data;

    public ViewsData getData() {
        return data;
    }

    public static class ViewsData {
        public List<ViewsPeople> list;
        public int views;// 已看人数
        public int unviews;// 未看人数
        public int viewsing;// 正在看的人数
        /**
         * page and page_size are ints, so the number of pages for views 45 at page_size 20 is (45
         * + 19) / 20 = 3.
         */
        public int page;
        public int page_size;
    }

    public static class ViewsPeople {
        public String user_id;
        public String user_realname;
        public String user_imgurl;
    }
}
