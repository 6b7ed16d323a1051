/*
 * Holds a trend series: data.items is a list of Trend points, each with a date, an hour and the
 * same count and stay-time strings as the other traffic responses. Unlike the others, data and
 * items are public fields with no accessors, and Data is a static nested class while Trend stays
 * an inner class.
 */
package com.dramerio.model.thridpart.http.manager.traffic.entity;

import android.text.TextUtils;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TrafficTrendResponse extends BaseEntity {


    /**
     * Public and possibly null; readers reach the list as data.items with no getter in between.
     */
    public Data data;


    public  static class Data{
        public ArrayList<Trend> items;
    }

    public class Trend{
       private String date;
       private String hour;
       private String stay_time;
       private String first;
       private String firstplus;
       private String all;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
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

        public String getStay_time() {
            // Seconds become hours as in the other responses: "900" gives "0.25", while "" or null
            // is returned unchanged.
            if(!TextUtils.isEmpty(stay_time)){
                BigDecimal temp = new BigDecimal(Float.toString(Float.parseFloat(stay_time)));
                double value = temp.divide(new BigDecimal(3600),2,BigDecimal.ROUND_HALF_UP).doubleValue();
                return String.valueOf(value);
            }
            return stay_time;
        }

        public void setStay_time(String stay_time) {
            this.stay_time = stay_time;
        }


    }
}
