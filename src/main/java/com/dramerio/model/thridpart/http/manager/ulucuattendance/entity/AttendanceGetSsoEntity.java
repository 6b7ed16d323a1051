/*
 * Returns a single URL as data.url. data is a public field with no getter and stays null until
 * assigned.
 */
package com.dramerio.model.thridpart.http.manager.ulucuattendance.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 考勤单点登录地址
 */
public class AttendanceGetSsoEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String url;
    }
}
