/*
 * Camera–register bindings: data wraps the bindings list, and each Device links a pos_device_id to
 * a camera_device_id and channel_id under its own id.
 */
package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 摄像头与收银机的绑定
 */
public class PosMachineBindEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<Device> bindings;
    }

    public static class Device {
        public String id;
        public String pos_device_id;
        public String camera_device_id;
        public String channel_id;
    }
}
