/*
 * Response wrapper for a store location's weather: data holds one FigureWeatherData record whose
 * weather_status is an int and whose other fields are strings.
 */
package com.dramerio.model.thridpart.http.manager.figure.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 门店所在地的天气
 */
public class FigureWeatherEntity extends BaseEntity {
    public FigureWeatherData data;

    public static class FigureWeatherData {
        public int weather_status;
        public String weather;
        public String dayPictureUrl;
        public String temperature;
        public String marked;
    }
}
