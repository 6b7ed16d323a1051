/*
 * Model of a device-list response. The data wrapper holds a list of stores, and each store holds a
 * list of device items. Stores and devices also carry a selected flag that client code sets and
 * reads directly, so a selection screen can keep its state on the same objects it shows.
 */
package com.dramerio.model.passengeranalyzer.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 客流设备：按门店分组的进店计数设备
 */
public class AnalyzerDeviceEntity extends BaseEntity {
    /**
     * Has no initializer, so getData returns null unless the response sets it.
     */
    private AnalyzerDeviceData data;

    public AnalyzerDeviceData getData() {
        return data;
    }

    public static class AnalyzerDeviceData {
        private List<Stores> stores;

        public List<Stores> getStores() {
            return stores;
        }
    }

    public static class Stores {
        /**
         * 本地标记：门店是否被选中
         */
        public boolean ischoose;
        private String store_id;
        private String store_name;
        /**
         * No default list is created, so this may be null.
         */
        private List<StoresDataItems> devices;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public List<StoresDataItems> getDevices() {
            return devices;
        }

        public void setDevices(List<StoresDataItems> devices) {
            this.devices = devices;
        }
    }

    public static class StoresDataItems {
        public String device_auto_id;
        public String alias;
        /**
         * Held on each device as well as on its store; nothing here keeps the two in step.
         */
        public String store_id;
        /**
         * 本地标记：设备是否被选中
         */
        public boolean isSelect;

        public StoresDataItems() {
        }

        /**
         * Builds a device from id and alias only; store_id stays null and isSelect stays false.
         */
        public StoresDataItems(String device_auto_id, String alias) {
            this.device_auto_id = device_auto_id;
            this.alias = alias;
        }

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public String getAlias() {
            return alias;
        }
    }
}
