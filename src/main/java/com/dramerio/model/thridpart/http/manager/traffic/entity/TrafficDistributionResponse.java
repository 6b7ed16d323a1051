/*
 * Summarises traffic per store. Data.items holds one Distribution per store, with id, name, the
 * counts all, first and firstplus, and stay_time. Every figure is a String, so a caller parses
 * before summing, averaging or ranking stores.
 */
package com.dramerio.model.thridpart.http.manager.traffic.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

/**
 * 车流按门店汇总（流量占比、门店排行）；stay_time 为秒
 */
public class TrafficDistributionResponse extends BaseEntity {

    public Data data;

    public static class Data {
        public ArrayList<Distribution> items;
    }

    public static class Distribution {
        private String store_id;
        private String store_name;
        private String all;
        /**
         * Seconds as a string, e.g. "150" is 2 minutes 30 seconds once parsed.
         */
        private String stay_time;
        private String first;
        private String firstplus;

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getAll() {
            return all;
        }

        public String getStay_time() {
            return stay_time;
        }

        public String getFirst() {
            return first;
        }

        public String getFirstplus() {
            return firstplus;
        }
    }
}
