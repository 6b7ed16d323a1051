/*
 * Returns a course detail whose data is CustCourse. CustCourse adds a download flag and a
 * courseware list (title and url per entry) to everything inherited from Course.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 录播课程详情：课程信息、视频和课件。
 */
public class CourseDetailResponse extends BaseEntity {

    public CustCourse data;

    public CustCourse getData() {
        return data;
    }

    public static class CustCourse extends Course {
        /**
         * A string flag, not a boolean; compare by value.
         */
        public String is_download_video;
        public List<courseWareInfo> courseware_info;
    }

    public static class courseWareInfo {
        public String title;
        public String url;
    }
}
