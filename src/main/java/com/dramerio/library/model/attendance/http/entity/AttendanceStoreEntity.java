/*
 * Response holding a list of stores. The list is reachable only through its getter and setter.
 * Each Data entry describes one store by identity, address parts, contacts, status, owner and
 * image; lat, lng and distance are floats, and every other field is a String.
 */
package com.dramerio.library.model.attendance.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class AttendanceStoreEntity extends BaseEntity{

    private List<Data> data;

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Data is a static nested class, so entries can be built without an enclosing
     * AttendanceStoreEntity.
     */
    public static class Data {

        public String store_id;
        public String store;
        public String measure;
        public String create_time;
        public float lat;
        public float lng;
        public String addr;
        public String prov;
        public String city;
        public String area;
        public String store_status;
        public String store_code;
        public String branch_code;
        public String shopowner;
        public String shopowner_phone;
        public String store_phone;
        public String store_remarks;
        public String user_id;
        public String user_name;
        public String last_uptime;
        public String store_image;
        public float distance;
    }
}
