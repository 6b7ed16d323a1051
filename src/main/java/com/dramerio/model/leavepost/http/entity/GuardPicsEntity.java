/*
 * Response for a page of pictures: data holds the items and the next_cursor string. Each
 * GuardPicsItem carries a picture's ids, URL, store, channel and device, alias, and a set of
 * string timestamps including start and end. The fields are private with getters only, so they are
 * filled when a response is parsed.
 */
package com.dramerio.model.leavepost.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 离岗告警图片（plan/alarm/cursor，游标分页）
 */
public class GuardPicsEntity extends BaseEntity {

    private GuardPics data;

    public GuardPics getData() {
        return data;
    }

    /**
     * One page: the items plus the cursor needed for the following request.
     */
    public static class GuardPics {
        private List<GuardPicsItem> items;
        private String next_cursor;

        /**
         * Returns the list itself, not a copy.
         */
        public List<GuardPicsItem> getItems() {
            return items;
        }

        public String getNext_cursor() {
            return next_cursor;
        }
    }

    /**
     * 一张告警图片
     */
    public static class GuardPicsItem {
        /**
         * Every field is a String, ids and times included, so callers must parse values they want
         * as numbers or dates.
         */
        private String id;
        private String plan_id;
        private String pic_id;
        private String pic_url;
        private String store_id;
        private String channel_id;
        private String device_auto_id;
        private String property_id;
        private String pic_upload_time;
        private String alias;
        private String create_time;
        private String last_update_time;
        private String screenshot_time;
        /**
         * start_time and end_time sit apart from create_time, screenshot_time and pic_upload_time;
         * the getters return each as received.
         */
        private String start_time;
        private String end_time;

        public String getId() {
            return id;
        }

        public String getPlan_id() {
            return plan_id;
        }

        public String getPic_id() {
            return pic_id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public String getProperty_id() {
            return property_id;
        }

        public String getPic_upload_time() {
            return pic_upload_time;
        }

        public String getAlias() {
            return alias;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getLast_update_time() {
            return last_update_time;
        }

        public String getScreenshot_time() {
            return screenshot_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

    }
}
