/*
 * Resembles AttendenceResponse, but adds views and widens live_time to long.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 讲师结束直播时的统计：观看人数、出勤率和直播时长（秒）。
 */
public class CourseLiveAttendenceEntity extends BaseEntity {

    public LiveAttendenceData data;

    public LiveAttendenceData getData() {
        return data;
    }

    public static class LiveAttendenceData {
        /**
         * Multiply by 100 for a percentage, e.g. 0.85 shows as 85%.
         */
        public float attendence;// 出勤率 0~1
        public long live_time;// 直播时长（秒）
        public int total;
        public int views;
    }
}
