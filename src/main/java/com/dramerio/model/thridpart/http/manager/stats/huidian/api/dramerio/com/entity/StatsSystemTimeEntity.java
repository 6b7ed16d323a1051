/*
 * Carries the server time as the string data.time, in public fields. data stays null until
 * assigned, and the time needs parsing before use.
 */
package com.dramerio.model.thridpart.http.manager.stats.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 服务器时间
 */
public class StatsSystemTimeEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String time;
    }
}
