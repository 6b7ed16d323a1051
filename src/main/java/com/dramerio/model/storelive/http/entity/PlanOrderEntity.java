/*
 * Holds a store id and a list of device and channel pairs for a plan order, building the numbers
 * from strings. Any string that does not parse as an int leaves its field at 0 rather than
 * throwing. Devices are added one at a time through addDevice, which appends to the list the
 * constructors create.
 */
package com.dramerio.model.storelive.http.entity;

import java.util.ArrayList;
import java.util.List;

public class PlanOrderEntity {
    private int store_id;
    private List<Device> device;

    public PlanOrderEntity() {
        this.device = new ArrayList<>();
    }

    /**
     * A null or non-numeric store, such as "abc", is caught, so store_id stays at its default of
     * 0.
     */
    public PlanOrderEntity(String store) {
        try {
            this.store_id = Integer.parseInt(store);
        } catch (Exception e) {

        }
        this.device = new ArrayList<>();
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStoreId(int store_id) {
        this.store_id = store_id;
    }

    public List<Device> getDevice() {
        return device;
    }

    public void setDevice(List<Device> device) {
        this.device = device;
    }

    /**
     * Device is an inner, non-static class, so it is created here against this entity; each call
     * appends a new entry and keeps any duplicates.
     */
    public void addDevice(String auto, String channel) {
        device.add(new Device(auto, channel));
    }

    public class Device {
        private String device_auto_id;
        private int channel_id;

        public Device() {

        }

        /**
         * The auto id is kept as given, but a channel like "2a" fails to parse and leaves
         * channel_id at 0.
         */
        public Device(String auto, String channel) {
            this.device_auto_id = auto;
            try {
                this.channel_id = Integer.parseInt(channel);
            } catch (Exception e) {

            }
        }

        public String getDeviceAutoId() {
            return device_auto_id;
        }

        public void setDeviceAutoId(String device_auto_id) {
            this.device_auto_id = device_auto_id;
        }

        public int getChannelId() {
            return channel_id;
        }

        public void setChannelId(int channel_id) {
            this.channel_id = channel_id;
        }
    }

}
