/*
 * Returns a live course detail: timing, state, device, teacher, visibility and counts, plus the
 * users allowed to view it. Every scalar is a String, including view_count.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 直播课程详情：状态、直播设备和可见人员。
 */
public class CourseDetailsEntity extends BaseEntity {

    public CourseDetailData data;

    public CourseDetailData getData() {
        return data;
    }

    /**
     * An inner, non-static class, so each instance is bound to an enclosing CourseDetailsEntity
     * and cannot be created without one.
     */
    public class CourseDetailData {
        public String cover_url;
        public String create_user_id;
        public String device_auto_id;
        public String end_time;
        public String intro;
        public String is_colleted;
        public String is_public;
        /**
         * Kept separate from start_time; both are strings and neither is parsed here.
         */
        public String real_start_time;
        public String sn;
        public String start_time;
        public String state;
        public String teacher_name;
        public String title;
        public String type;
        public String view_count;
        /**
         * Each entry pairs a user_id with a real_name.
         */
        public List<DetailVisibleUser> visible_user;
    }

    public class DetailVisibleUser {
        public String real_name;
        public String user_id;
    }
}
