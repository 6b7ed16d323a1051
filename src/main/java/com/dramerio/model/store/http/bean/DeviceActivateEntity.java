/*
 * Result of deviceActivite: data carries a device id and alias. getData is null unless the parser
 * set it, so check it before reading.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Answer of a device activation.
 */
public class DeviceActivateEntity extends BaseEntity {
    private DeviceActivate data;

    public DeviceActivate getData() {
        return data;
    }

    public static class DeviceActivate {
        private String device_id;
        private String alias;

        public String getDevice_id() {
            return device_id;
        }

        public String getAlias() {
            return alias;
        }
    }
}
