/*
 * Traffic statistics by store: data wraps items, each a store_id and store_name followed by the
 * same nine metric strings as the by-date rows, all kept as text.
 */
package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 按门店的客流统计
 */
public class KeliuStatisticsAllStoreEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<Items> items;
    }

    public static class Items {
        public String store_id;
        public String store_name;
        public String amount;
        public String apr;
        public String buy_rate;
        public String enter_count;
        public String invoice_count;
        public String pct;
        public String unit_price;
        public String pass_count;
        public String pcr;
    }
}
