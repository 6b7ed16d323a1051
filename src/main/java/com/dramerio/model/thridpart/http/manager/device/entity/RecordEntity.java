/*
 * Says for each date whether video exists: data holds items, each with a date string and an int
 * recorded flag. Getters mirror the public fields, so both routes read the same values.
 */
package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 按日期的录像有无
 */
public class RecordEntity extends BaseEntity {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<Item> items;

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item {
        public String date;
        /**
         * recorded is an int, so an item without it reads as 0.
         */
        public int recorded;

        public String getDate() {
            return date;
        }

        public int getRecorded() {
            return recorded;
        }
    }
}
