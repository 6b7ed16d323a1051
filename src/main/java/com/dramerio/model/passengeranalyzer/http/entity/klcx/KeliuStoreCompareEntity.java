/*
 * Model of a traffic query by store: data is a public list with one row per store, giving entry
 * count, ratios and unit price as strings.
 */
package com.dramerio.model.passengeranalyzer.http.entity.klcx;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 客流查询：按门店
 */
public class KeliuStoreCompareEntity extends BaseEntity {
    public List<StoreCompareBean> data;

    public static class StoreCompareBean {
        public String store_name;
        public String enter_count;
        public String pct;
        public String unit_price;
        public String buy_rate;
        public String apr;
    }
}
