/*
 * Camera channels bound for scan overlay: data lists entries with device_auto_id, channel_id and
 * device_name, readable only through getters.
 */
package com.dramerio.model.thridpart.http.manager.scanoverlay.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 门店中绑定扫码叠加的摄像机通道
 */
public class DeviceResponse extends BaseEntity {
    /**
     * Private with no setter; Gson fills it by reflection, and getData may return null when the
     * reply carries no data.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String device_auto_id;
        private String channel_id;
        private String device_name;

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getDevice_name() {
            return device_name;
        }
    }
}
