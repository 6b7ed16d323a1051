/*
 * Holds a parsed response whose data payload is a list of StoreDevice records, each with a
 * store_id, device_auto_id, last_uptime, sharedevice_flag and type, all kept as Strings on top of
 * what BaseEntity supplies.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class StoreDeviceEntity extends BaseEntity {

    /**
     * StoreDevice is a non-static inner class, so each one can be constructed only through an
     * enclosing StoreDeviceEntity instance.
     */
    public class StoreDevice{
        private String store_id;
        private String device_auto_id;
        private String last_uptime;
        private String sharedevice_flag;
        private String type;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public void setDevice_auto_id(String device_auto_id) {
            this.device_auto_id = device_auto_id;
        }

        public String getLast_uptime() {
            return last_uptime;
        }

        public void setLast_uptime(String last_uptime) {
            this.last_uptime = last_uptime;
        }

        public String getSharedevice_flag() {
            return sharedevice_flag;
        }

        public void setSharedevice_flag(String sharedevice_flag) {
            this.sharedevice_flag = sharedevice_flag;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Null until setData runs; getData returns the list it was given, not a copy, so changes made
     * through either reference are shared.
     */
    private List<StoreDevice> data;

    public List<StoreDevice> getData() {
        return data;
    }

    public void setData(List<StoreDevice> data) {
        this.data = data;
    }
}
