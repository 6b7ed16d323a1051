/*
 * Model of a summary traffic response: a public data object with entry, pass and average counts
 * plus sales ratios, all kept as strings for callers to parse.
 */
package com.dramerio.model.passengeranalyzer.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 客流统计汇总
 */
public class AnalyzerStatisticsEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String enter_count;
        public String pass_count;
        public String average_enter_count;
        public String amount;
        public String unit_price;
        public String pct;
        public String apr;
        public String buy_rate;
        public String pcr;
    }
}
