/*
 * Daily weather: data wraps items, and each item holds its own weathers list of add_date, type and
 * temperature strings, so reading one day takes two levels of lists.
 */
package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 按日期的天气
 */
public class KeliuWeatherEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<Items> items;
    }

    public static class Items {
        public List<Weathers> weathers;
    }

    public static class Weathers {
        public String add_date;
        // 天气类型，如 duoyun、xiaoyu
        public String type;
        // 如 "30 ~ 25℃"
        public String temperature;
    }
}
