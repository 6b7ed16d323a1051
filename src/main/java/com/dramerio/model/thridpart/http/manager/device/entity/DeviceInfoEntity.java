/*
 * Lists device channels: store, device, channel, alias, device type, preset-position and sharing
 * flags, plus a selection flag.
 */
package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 设备通道列表
 */
public class DeviceInfoEntity extends BaseEntity implements Serializable {
    public ArrayList<DeviceInfo> data;

    /**
     * DeviceInfo is an inner, non-static class, so every instance is bound to an enclosing
     * DeviceInfoEntity and cannot be created without one.
     */
    public class DeviceInfo implements Serializable {
        public String store_id;
        public String device_auto_id;
        public String channel_id;
        public String alias;
        public String device_type_id;
        public String has_yuzhiweis;
        public String sharedevice_flag;
        public boolean isSelect;

        /**
         * Used as the row text when a node's value is a DeviceInfo.
         */
        @Override
        public String toString() {
            // Returns alias as it is, so a null alias makes toString return null.
            return alias;
        }
    }
}
