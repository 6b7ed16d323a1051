/*
 * Model of an hourly traffic response: data wraps a public list of items, each with an hour label
 * and entry and pass counts kept as strings.
 */
package com.dramerio.model.passengeranalyzer.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 分时客流统计
 */
public class AnalyzerHourEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Public and not initialized, so it may be null.
         */
        public List<AnalyzerHourItem> items;
    }

    public static class AnalyzerHourItem {
        private String hour;
        private String enter_count;
        private String pass_count;

        public String getPass_count() {
            return pass_count;
        }

        public String getHour() {
            return hour;
        }

        public String getEnter_count() {
            return enter_count;
        }
    }
}
