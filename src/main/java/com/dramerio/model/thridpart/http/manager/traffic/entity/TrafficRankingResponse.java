/*
 * Holds a paged store ranking result: the wrapper's Data keeps a list of Ranking rows together
 * with cursor and total-count strings. Each Ranking keeps raw strings. getStay_time converts the
 * stored seconds into hours at read time, in the same way as the other traffic responses in this
 * package.
 */
package com.dramerio.model.thridpart.http.manager.traffic.entity;

import android.text.TextUtils;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TrafficRankingResponse extends BaseEntity {


    private Data data;
    public Data getData(){
        return data;
    }
    public void setData(Data data){
        this.data=data;
    }

    public class Data {
        /**
         * Stored and returned by reference, so edits made through getData change this object.
         */
        private ArrayList<TrafficRankingResponse.Ranking> data;
        private String current_cursor;
        private String next_cursor;
        /**
         * Kept as text and never parsed here; callers convert it themselves and must handle null.
         */
        private String allcount;

        public ArrayList<TrafficRankingResponse.Ranking> getData() {
            return data;
        }

        public void setData(ArrayList<TrafficRankingResponse.Ranking> data) {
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
     * Non-static inner class, so each Ranking can only exist alongside an enclosing
     * TrafficRankingResponse.
     */
    public class Ranking{
        private String store_id;
        private String group_name;
        private String stay_time;
        private String first;
        private String firstplus;
        private String all;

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

        public String getStay_time() {
            // Null and empty strings skip the conversion and are returned as they are.
            if(!TextUtils.isEmpty(stay_time)){
                // The float step limits precision to about seven significant digits, and text that
                // is not a number throws NumberFormatException.
                BigDecimal temp = new BigDecimal(Float.toString(Float.parseFloat(stay_time)));
                // For example, "1800" becomes 0.50 after dividing by 3600 at scale 2 with half-up
                // rounding, and String.valueOf then yields "0.5".
                double value = temp.divide(new BigDecimal(3600),2,BigDecimal.ROUND_HALF_UP).doubleValue();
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
    }
}
