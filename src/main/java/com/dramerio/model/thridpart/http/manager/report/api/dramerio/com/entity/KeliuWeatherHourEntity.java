/*
 * Hourly weather: the same two-level layout as KeliuWeatherEntity, except that each weather entry
 * is keyed by an hour string instead of add_date.
 */
package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 按小时的天气
 */
public class KeliuWeatherHourEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<Items> items;
    }

    public static class Items {
        public List<Weathers> weathers;
    }

    public static class Weathers {
        public String hour;
        public String type;
        public String temperature;
    }
}
