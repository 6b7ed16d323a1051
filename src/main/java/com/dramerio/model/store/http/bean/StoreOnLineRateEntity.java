/*
 * Holds a parsed response whose data payload is one StoreCountDetail, plus an isSuccess flag of
 * its own on top of what BaseEntity supplies. StoreCountDetail carries fields named total_*,
 * online_* and rate, each with a c_-prefixed twin. Every count and rate is a String, so a caller
 * that compares, sums or divides them has to parse them itself.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class StoreOnLineRateEntity extends BaseEntity {

    /**
     * Null until setData runs; getData hands back the stored StoreCountDetail itself, so changes
     * to it are seen by every holder of this entity.
     */
    private StoreCountDetail data;
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * No this is needed here because the parameter is named success while the field is isSuccess.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * A primitive boolean, so it reads false until setSuccess is called; it is separate from any
     * status field BaseEntity may hold.
     */
    private boolean isSuccess;

    public StoreCountDetail getData() {
        return data;
    }

    public void setData(StoreCountDetail data) {
        this.data = data;
    }

    /**
     * StoreCountDetail is a non-static inner class, so an instance can be created only through an
     * enclosing StoreOnLineRateEntity.
     */
    public class StoreCountDetail{
        /**
         * Each c_ field has an unprefixed twin: c_total_store and total_store, c_rate and rate,
         * and so on. That makes fourteen String fields in seven pairs, with nothing in this class
         * tying a pair's values together.
         */
        private String c_total_channel;
        private String c_total_device;
        private String c_total_store;
        private String total_channel;
        private String c_online_channel;
        private String c_online_device;
        private String c_online_store;
        /**
         * Rates are Strings like the counts, so nothing here derives c_rate from c_online_* and
         * c_total_*, or rate from online_* and total_*. Each rate is only what was set.
         */
        private String c_rate;
        private String online_channel;
        private String online_device;
        private String online_store;
        private String rate;
        private String total_device;
        private String total_store;

        public String getC_total_channel() {
            return c_total_channel;
        }

        public void setC_total_channel(String c_total_channel) {
            this.c_total_channel = c_total_channel;
        }

        public String getC_total_device() {
            return c_total_device;
        }

        public void setC_total_device(String c_total_device) {
            this.c_total_device = c_total_device;
        }

        public String getC_total_store() {
            return c_total_store;
        }

        public void setC_total_store(String c_total_store) {
            this.c_total_store = c_total_store;
        }

        public String getTotal_channel() {
            return total_channel;
        }

        public void setTotal_channel(String total_channel) {
            this.total_channel = total_channel;
        }

        public String getC_online_channel() {
            return c_online_channel;
        }

        public void setC_online_channel(String c_online_channel) {
            this.c_online_channel = c_online_channel;
        }

        public String getC_online_device() {
            return c_online_device;
        }

        public void setC_online_device(String c_online_device) {
            this.c_online_device = c_online_device;
        }

        public String getC_online_store() {
            return c_online_store;
        }

        public void setC_online_store(String c_online_store) {
            this.c_online_store = c_online_store;
        }

        public String getC_rate() {
            return c_rate;
        }

        public void setC_rate(String c_rate) {
            this.c_rate = c_rate;
        }

        public String getOnline_channel() {
            return online_channel;
        }

        public void setOnline_channel(String online_channel) {
            this.online_channel = online_channel;
        }

        public String getOnline_device() {
            return online_device;
        }

        public void setOnline_device(String online_device) {
            this.online_device = online_device;
        }

        public String getOnline_store() {
            return online_store;
        }

        public void setOnline_store(String online_store) {
            this.online_store = online_store;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        /**
         * getTotal_channe and setTotal_channe read and write the same total_channel field as
         * getTotal_channel and setTotal_channel, so a value set through either pair shows up
         * through both.
         */
        public String getTotal_channe() {
            return total_channel;
        }

        public void setTotal_channe(String total_channe) {
            this.total_channel = total_channe;
        }

        public String getTotal_device() {
            return total_device;
        }

        public void setTotal_device(String total_device) {
            this.total_device = total_device;
        }

        public String getTotal_store() {
            return total_store;
        }

        public void setTotal_store(String total_store) {
            this.total_store = total_store;
        }
    }

}
