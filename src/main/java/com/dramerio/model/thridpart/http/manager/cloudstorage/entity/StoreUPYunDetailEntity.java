/*
 * data holds a package snapshot with the bought duration and a list of devices, each with a name,
 * cloud cycle, and start and end times, all as strings behind getters.
 */
package com.dramerio.model.thridpart.http.manager.cloudstorage.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 订单详情：购买的套餐快照和订单里的设备。
 */
public class StoreUPYunDetailEntity extends BaseEntity {

    private StoreDetail data;

    public StoreDetail getData() {
        return data;
    }

    public static class StoreDetail {
        private Snapshoot snapshoot;
        private List<StoreDeviceInfo> devices;

        public Snapshoot getSnapshoot() {
            return snapshoot;
        }

        /**
         * Returns the list field itself, not a copy.
         */
        public List<StoreDeviceInfo> getDevices() {
            return devices;
        }
    }

    /**
     * Only the duration of the bought package is kept in the snapshot.
     */
    public static class Snapshoot {
        private String duration;

        public String getDuration() {
            return duration;
        }
    }

    public static class StoreDeviceInfo {
        private String device_name;
        private String cloud_cycle;
        private String start_time;
        private String end_time;

        public String getDevice_name() {
            return device_name;
        }

        public String getCloud_cycle() {
            return cloud_cycle;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
