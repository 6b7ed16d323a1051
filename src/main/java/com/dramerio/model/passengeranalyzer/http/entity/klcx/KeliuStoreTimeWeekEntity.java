/*
 * Model of a traffic query by week: data is a public list of rows keyed by a week string, each
 * with entry and average entry counts, unit price and sales ratios as strings.
 */
package com.dramerio.model.passengeranalyzer.http.entity.klcx;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 客流查询：按周
 */
public class KeliuStoreTimeWeekEntity extends BaseEntity {
    public List<StoreTimeWeekBean> data;

    public static class StoreTimeWeekBean {
        public String week;
        public String enter_count;
        public String average_enter_count;
        public String pct;
        public String unit_price;
        public String buy_rate;
        public String apr;
    }
}
