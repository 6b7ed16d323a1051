/*
 * Holds a store id and a list of devices, each a device id string paired with a numeric channel,
 * built from string inputs. Numbers are parsed with exceptions swallowed, so a bad or null string
 * leaves the value at 0 instead of failing, and addDevice appends to the list the constructors
 * create.
 */
package com.dramerio.model.patrolsysplan.http.entity;

import java.util.ArrayList;
import java.util.List;

public class PlanOrderEntity {
    private int store_id;
    private List<Device> device;

    public PlanOrderEntity() {
        device = new ArrayList<>();
    }

    /**
     * For example "12" gives store_id 12, while "abc" or null leaves it at the default 0.
     */
    public PlanOrderEntity(String store_id) {
        try {
            this.store_id = Integer.parseInt(store_id);
        } catch (Exception e) {}
        device = new ArrayList<>();
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStoreId(int store_id) {
        this.store_id = store_id;
    }

    public List<Device> getDevice()  {
        return device;
    }

    /**
     * Replaces the list reference itself, so passing null makes a later addDevice throw
     * NullPointerException.
     */
    public void setDevice(List<Device> list) {
        this.device = list;
    }

    public void addDevice(String deviceAutoId, String channelId) {
        this.device.add(new Device(deviceAutoId, channelId));
    }

    /**
     * Inner and not static, so each Device needs an enclosing PlanOrderEntity instance, which
     * addDevice supplies.
     */
    public class Device {
        private String device_auto_id;
        private int channel_id;

        public Device() {}

        /**
         * device_auto_id is stored as given, null included, while a channelId that does not parse
         * keeps channel_id at 0.
         */
        public Device(String deviceAutoId, String channelId) {
            device_auto_id = deviceAutoId;
            try {
                channel_id = Integer.parseInt(channelId);
            } catch (Exception e) {}
        }

        public String getDeviceAutoId() {
            return device_auto_id;
        }

        public void setDeviceAutoId(String deviceAutoId) {
            device_auto_id = deviceAutoId;
        }

        public int getChannelId() {
            return channel_id;
        }

        public void setChannelId(int channelId) {
            channel_id = channelId;
        }
    }
}
