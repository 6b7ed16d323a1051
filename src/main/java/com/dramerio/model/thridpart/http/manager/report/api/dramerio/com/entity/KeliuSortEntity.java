/*
 * Store traffic ranking: data wraps items, each giving store_id, store_name, enter_count and
 * buy_rate as strings.
 */
package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 门店客流排行
 */
public class KeliuSortEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<Items> items;
    }

    public static class Items {
        public String store_id;
        public String store_name;
        public String enter_count;
        public String buy_rate;
    }
}
