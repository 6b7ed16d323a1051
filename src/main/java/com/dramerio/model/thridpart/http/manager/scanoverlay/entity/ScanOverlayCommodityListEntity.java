/*
 * Gives one page-numbered page of scan records. Items carry store and commodity ids and names, a
 * tread Extra, image links and a creation time. Fields are public and mutable, and current_page
 * and total_count are strings, so paging math needs parsing first.
 */
package com.dramerio.model.thridpart.http.manager.scanoverlay.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码商品记录（页码分页），用于播放页叠加
 */
public class ScanOverlayCommodityListEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String current_page;
        public String total_count;
        /**
         * Defaults to an empty list, so a freshly built Data can be iterated without a null check.
         */
        public List<Item> items = new ArrayList<>();
    }

    public static class Item {
        public String id;
        public String store_id;
        public String store_name;
        public String store_code;
        public String commodity_id;
        public String commodity_name;
        /**
         * Starts as an empty Extra, so reading tread_pattern on a new Item yields null rather than
         * a NullPointerException.
         */
        public Extra extra = new Extra();
        public List<String> images = new ArrayList<>();
        public String create_time;
    }

    public static class Extra {
        public String tread_pattern;
        public String tread_size;
    }
}
