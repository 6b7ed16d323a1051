/*
 * Wraps a device-function response in three levels: the entity, then data, then modelinfo, which
 * holds one device_function string. Reaching the string takes
 * getData().getModelinfo().getDevice_function(), and any level on the way can be null.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Functions (PTZ, zoom) a device model supports.
 */
public class DeviceFunctionEntity extends BaseEntity {
    private DeviceFunction data;

    public DeviceFunction getData() {
        return data;
    }

    public static class DeviceFunction {
        private ModelInfo modelinfo;

        public ModelInfo getModelinfo() {
            return modelinfo;
        }
    }

    public static class ModelInfo {
        private String device_function;

        public String getDevice_function() {
            return device_function;
        }
    }
}
