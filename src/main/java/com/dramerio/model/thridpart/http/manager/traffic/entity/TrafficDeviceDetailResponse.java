/*
 * Holds the parsed result of a per-device traffic query: the wrapper's Data carries one page of
 * DeviceDetail rows plus cursor and total-count strings. Every value stays as text, and the only
 * logic is getStay_time, which turns the stored seconds into hours on each read while the field
 * keeps the raw value. Data and DeviceDetail are non-static inner classes, so each instance is
 * tied to an enclosing response object.
 */
package com.dramerio.model.thridpart.http.manager.traffic.entity;

import android.text.TextUtils;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TrafficDeviceDetailResponse extends BaseEntity {


    /**
     * Starts null and stays null until setData or some other code fills it, so callers check it
     * before reading rows.
     */
    private Data data;
    public Data getData(){
        return data;
    }
    public void setData(Data data){
        this.data=data;
    }

    public class Data {
        /**
         * Stored and returned by reference with no copy, so changes made through getData alter
         * this object.
         */
        private ArrayList<TrafficDeviceDetailResponse.DeviceDetail> data;
        /**
         * Cursor and count arrive as strings and are never parsed here, so any numeric use is left
         * to the caller, who must also allow for null.
         */
        private String current_cursor;
        private String next_cursor;
        private String allcount;

        public ArrayList<TrafficDeviceDetailResponse.DeviceDetail> getData() {
            return data;
        }

        public void setData(ArrayList<TrafficDeviceDetailResponse.DeviceDetail> data) {
            this.data = data;
        }

        public String getCurrent_cursor() {
            return current_cursor;
        }

        public void setCurrent_cursor(String current_cursor) {
            this.current_cursor = current_cursor;
        }

        public String getNext_cursor() {
            return next_cursor;
        }

        public void setNext_cursor(String next_cursor) {
            this.next_cursor = next_cursor;
        }

        public String getAllcount() {
            return allcount;
        }

        public void setAllcount(String allcount) {
            this.allcount = allcount;
        }
    }

    /**
     * Of all the fields, only stay_time is transformed on read; the count fields come back exactly
     * as stored.
     */
    public class DeviceDetail{
        private String store_id;
        private String group_name;
        private String device_auto_id;
        private String device_id;
        private String cardevice_auto_id;
        private String cardevice_id;
        private String alias;
        private String stay_time;
        private String first;
        private String firstplus;
        private String all;
        private String store_all;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public void setDevice_auto_id(String device_auto_id) {
            this.device_auto_id = device_auto_id;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getCardevice_auto_id() {
            return cardevice_auto_id;
        }

        public void setCardevice_auto_id(String cardevice_auto_id) {
            this.cardevice_auto_id = cardevice_auto_id;
        }

        public String getCardevice_id() {
            return cardevice_id;
        }

        public void setCardevice_id(String cardevice_id) {
            this.cardevice_id = cardevice_id;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getStay_time() {
            // TextUtils.isEmpty is true for both null and "", so both skip the conversion and are
            // returned unchanged.
            if(!TextUtils.isEmpty(stay_time)){
                // Parsing goes through a float first, so only about seven significant digits
                // survive. Float.toString may give exponent form such as 1.0E8, which BigDecimal
                // still reads, and text that is not a number throws NumberFormatException.
                BigDecimal temp = new BigDecimal(Float.toString(Float.parseFloat(stay_time)));
                // Divides by 3600 at scale 2, rounding half up: "5400" gives 1.50, and "100" gives
                // 0.0277… rounded to 0.03.
                double value = temp.divide(new BigDecimal(3600),2,BigDecimal.ROUND_HALF_UP).doubleValue();
                // String.valueOf on the double drops trailing zeros, so 1.50 returns "1.5" and
                // 7200 returns "2.0".
                return String.valueOf(value);
            }
            return stay_time;
        }

        public void setStay_time(String stay_time) {
            this.stay_time = stay_time;
        }

        public String getFirst() {
            return first;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public String getFirstplus() {
            return firstplus;
        }

        public void setFirstplus(String firstplus) {
            this.firstplus = firstplus;
        }

        public String getAll() {
            return all;
        }

        public void setAll(String all) {
            this.all = all;
        }

        public String getStore_all() {
            return store_all;
        }

        public void setStore_all(String store_all) {
            this.store_all = store_all;
        }
    }
}
