/*
 * Holds the av=1 cloud storage orders as nested data: data holds items, one per device, and each
 * device holds its orders. Each order has an end time and a cycle. Nothing here sets a default, so
 * callers must null-check every level before they reach the orders.
 */
package com.dramerio.model.thridpart.http.manager.cloudstorage.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 设备的云存储订单（av=1）：用于计算设备剩余的云存储天数。
 */
public class StoreUPYunPurchaseHistoryEntity extends BaseEntity {

    private HistoryData data;

    public HistoryData getData() {
        return data;
    }

    public static class HistoryData {
        private List<DeviceCommodity> items;

        public List<DeviceCommodity> getItems() {
            return items;
        }
    }

    public static class DeviceCommodity {
        private String device_id;
        private List<CommodityOrder> orders;

        public String getDevice_id() {
            return device_id;
        }

        public List<CommodityOrder> getOrders() {
            return orders;
        }
    }

    public static class CommodityOrder {
        /**
         * end_time is kept as text in the format noted beside it, so callers must parse it before
         * they can compare it with a date.
         */
        private String end_time;// yyyy-MM-dd HH:mm:ss
        private String cloud_cycle;

        public String getEnd_time() {
            return end_time;
        }

        public String getCloud_cycle() {
            return cloud_cycle;
        }
    }
}
