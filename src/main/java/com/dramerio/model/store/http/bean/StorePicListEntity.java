/*
 * Groups pictures by day: each StorePicList has a time label and a content list of
 * StorePicListItem. A caller walks getData(), then getContent() for each day, and either list may
 * be null. Each item points back to its source through store_id, device_auto_id, channel_id and
 * property_id, the same keys that StoreChannelEntity.StoreChannel carries.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * The user's screenshots, grouped by day.
 */
public class StorePicListEntity extends BaseEntity {
    private List<StorePicList> data;

    public List<StorePicList> getData() {
        return data;
    }

    public static class StorePicList {
        private String time;
        private List<StorePicListItem> content;

        public String getTime() {
            return time;
        }

        public List<StorePicListItem> getContent() {
            return content;
        }
    }

    public static class StorePicListItem {
        private String pic_id;
        private String pic_path;
        /**
         * capacity is a String, so any size arithmetic must parse it first.
         */
        private String capacity;
        private String create_time;
        private String store_id;
        private String device_auto_id;
        private String channel_id;
        private String property_id;
        private String user_id;
        /**
         * visit_time is kept separate from create_time; the day grouping comes from the response,
         * not from either of these fields.
         */
        private String visit_time;

        public String getPic_id() {
            return pic_id;
        }

        public String getPic_path() {
            return pic_path;
        }

        public String getCapacity() {
            return capacity;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getProperty_id() {
            return property_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getVisit_time() {
            return visit_time;
        }
    }
}
