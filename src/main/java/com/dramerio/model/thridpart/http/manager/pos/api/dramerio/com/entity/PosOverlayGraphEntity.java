/*
 * Overlay trend and ranking: item is a time series of stats_time with num, and sort_by_store pairs
 * store_id with num; counts are strings and need parsing.
 */
package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 叠加笔数曲线（按时间）及门店排行
 */
public class PosOverlayGraphEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<GraphTime> item;
        public List<GraphStore> sort_by_store;
    }

    public static class GraphTime {
        public String stats_time;
        public String num;
    }

    public static class GraphStore {
        public String store_id;
        public String num;
    }
}
