package com.dramerio.model.university.listener;

import com.dramerio.model.thridpart.http.manager.university.entity.Course;

/**
 * 课程列表条目的点击：点课程、点“重新加载”。
 */
public interface BaseItemClickListener {
    void onCourseClick(Course course);

    void onRefreshClick();
}
