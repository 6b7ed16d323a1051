/*
 * Lists per-store limits on concurrent streams: whether the limit applies, how many streams are
 * allowed and how many are open, all strings that must be parsed before they are compared.
 */
package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 门店同时观看路数限制
 */
public class StoreVideoLimitEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<StoreVideoLimitItem> items;
    }

    public static class StoreVideoLimitItem {
        public String store_id;
        // "1" 表示限制生效
        public String is_effective;
        public String allowed_opened_count;
        public String real_opened_count;
    }
}
