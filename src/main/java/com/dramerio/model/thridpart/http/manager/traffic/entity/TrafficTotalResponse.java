/*
 * Holds a single totals object rather than a page: Total keeps stay time and three count strings,
 * and its getStay_time converts the stored seconds to hours on each read.
 */
package com.dramerio.model.thridpart.http.manager.traffic.entity;

import android.text.TextUtils;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.math.BigDecimal;

public class TrafficTotalResponse extends BaseEntity {


    private Total data;
    public Total getData(){
        return data;
    }
    public void setData(Total data){
        this.data=data;
    }

    public class Total{
        private String stay_time;
        private String first;
        private String firstplus;
        private String all;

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

        public String getStay_time() {
            // Null or empty stay_time is returned unchanged. Otherwise "9000" reads back as "2.5"
            // after dividing by 3600 at scale 2 with half-up rounding, and non-numeric text throws
            // NumberFormatException.
            if(!TextUtils.isEmpty(stay_time)){
                BigDecimal temp = new BigDecimal(Float.toString(Float.parseFloat(stay_time)));
                double value = temp.divide(new BigDecimal(3600),2,BigDecimal.ROUND_HALF_UP).doubleValue();
                return String.valueOf(value);
            }
            return stay_time;
        }

        public void setStay_time(String stay_time) {
            // Stored in seconds; getStay_time never writes back to the field, so repeated reads
            // give the same hours.
            this.stay_time = stay_time;
        }
    }
}
