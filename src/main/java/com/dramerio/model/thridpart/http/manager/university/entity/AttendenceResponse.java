/*
 * Reports attendance in public fields. live_time is whole seconds, e.g. 3725 is 1 h 2 min 5 s.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 直播结束后的出勤统计：应到人数、出勤率和直播时长（秒）。
 */
public class AttendenceResponse extends BaseEntity {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public int total;
        public float attendence;
        public int live_time;
    }
}
