/*
 * A store's cash registers: data wraps the devices list, and each device is a device_auto_id with
 * an alias.
 */
package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 门店的收银机列表
 */
public class PosMachineEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<Device> devices;
    }

    public static class Device {
        public String device_auto_id;
        public String alias;
    }
}
