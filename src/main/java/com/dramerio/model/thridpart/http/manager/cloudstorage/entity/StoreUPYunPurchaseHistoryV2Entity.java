/*
 * Holds the av=2 purchase history per device, split into the order in use, future orders and
 * expired orders. Each order carries its cycle, type, start and end times as strings, plus a
 * snapshot of the package as sold. Fields are private, have getters only and no defaults, so
 * callers must null-check each level, effective_order included. Devices here are keyed by
 * device_name, while the av=1 form keys them by device_id.
 */
package com.dramerio.model.thridpart.http.manager.cloudstorage.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 设备的云存储购买记录（av=2）：使用中、待使用和已过期的订单。
 */
public class StoreUPYunPurchaseHistoryV2Entity extends BaseEntity {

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
        private String device_name;
        /**
         * This is a single order rather than a list, so it holds at most one order in effect per
         * device; it stays null if never set.
         */
        private CommodityOrder effective_order;
        private List<CommodityOrder> future_orders;
        private List<CommodityOrder> expired_orders;

        public String getDevice_name() {
            return device_name;
        }

        public CommodityOrder getEffective_order() {
            return effective_order;
        }

        public List<CommodityOrder> getFuture_orders() {
            return future_orders;
        }

        public List<CommodityOrder> getExpired_orders() {
            return expired_orders;
        }
    }

    public static class CommodityOrder {
        /**
         * The snapshot keeps price and duration as strings and nothing converts them here, so
         * callers do any arithmetic or formatting.
         */
        private CommoditySnapshoot snapshoot;
        private String cloud_cycle;
        private String cloud_type;
        private String start_time;
        private String end_time;

        public CommoditySnapshoot getSnapshoot() {
            return snapshoot;
        }

        public String getCloud_cycle() {
            return cloud_cycle;
        }

        public String getCloud_type() {
            return cloud_type;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }

    /**
     * 购买时的套餐快照
     */
    public static class CommoditySnapshoot {
        private String sold_price;
        private String duration;

        public String getSold_price() {
            return sold_price;
        }

        public String getDuration() {
            return duration;
        }
    }
}
