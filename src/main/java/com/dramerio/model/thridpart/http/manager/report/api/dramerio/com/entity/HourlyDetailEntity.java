/*
 * Hourly traffic per store: data lists entries, each pairing a store_id with its own list of
 * HourItem rows.
 */
package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 各门店按小时的客流
 */
public class HourlyDetailEntity extends BaseEntity {
    public List<StoreHourly> data;

    public static class StoreHourly {
        public String store_id;
        public List<HourItem> list;
    }
}
