/*
 * Gson-parsed response for the festival endpoint: data holds a count string and a list of Items,
 * each with a date, type and title.
 */
package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class KeliuFestivalEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String current_count;
        public List<Items> items;
    }

    public static class Items {
        public String date;
        public String type;
        public String title;

        public Items(String date) {
            this.date = date;
        }
    }
}
