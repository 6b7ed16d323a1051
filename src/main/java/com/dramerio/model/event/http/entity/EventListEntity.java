/*
 * The response for a cursor-paged event list: data holds one page of EventDesc items together with
 * current_cursor and next_cursor strings. EventDesc reuses EventDetailEntity's EventHandle,
 * EventProperty and EventUserInfo types and adds its own ScoreInfo and EventPicInfo types. Like
 * the detail entity, the fields have getters only and are filled by reflection, so field names
 * must keep matching the response keys.
 */
package com.dramerio.model.event.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 事件列表（游标分页）
 */
public class EventListEntity extends BaseEntity {

    /**
     * Null when the response carries no data object.
     */
    private EventListData data;
    private boolean timeOutEvent;

    public EventListData getData() {
        return data;
    }

    public void setTimeOutEvent(boolean timeOutEvent) {
        this.timeOutEvent = timeOutEvent;
    }

    public static class EventListData {
        /**
         * May be null, not only empty, so check it before iterating.
         */
        private List<EventDesc> items;
        /**
         * Cursors are opaque Strings; this class neither parses nor validates them.
         */
        private String next_cursor;
        private String current_cursor;

        public List<EventDesc> getItems() {
            return items;
        }

        public String getNext_cursor() {
            return next_cursor;
        }

        public String getCurrent_cursor() {
            return current_cursor;
        }
    }

    /**
     * 列表中的一个事件
     */
    public static class EventDesc {
        private String event_id;
        private String user_id;
        private String store_id;
        private String store_name;
        private String event_type;
        private String event_type_name;
        private String event_status;
        private String pic_id;
        private String pic_url;
        private String create_time;
        /**
         * life_status sits beside event_status, and both are raw Strings with no mapping to states
         * here.
         */
        private String life_status;
        /**
         * Per-event alias; each EventPicInfo also carries its own alias per picture.
         */
        private String alias;

        public String getEvent_id() {
            return event_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getEvent_type() {
            return event_type;
        }

        public String getEvent_type_name() {
            return event_type_name;
        }

        public String getEvent_status() {
            return event_status;
        }

        public String getPic_id() {
            return pic_id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getLife_status() {
            return life_status;
        }

        public String getAlias() {
            return alias;
        }

        /**
         * These shared EventDetailEntity types mean a change to them alters both the list model
         * and the detail model.
         */
        private EventDetailEntity.EventHandle handle;
        private List<EventDetailEntity.EventProperty> property_list;
        private List<EventDetailEntity.EventUserInfo> user_list;
        /**
         * May be null. ScoreInfo keeps the earned and total scores as Strings, so a ratio needs
         * parsing: get_score "8" over total "10" gives 0.8.
         */
        private ScoreInfo score;
        private List<EventPicInfo> pic_info;

        public EventDetailEntity.EventHandle getHandle() {
            return handle;
        }

        public List<EventDetailEntity.EventProperty> getProperty_list() {
            return property_list;
        }

        public List<EventDetailEntity.EventUserInfo> getUser_list() {
            return user_list;
        }

        public ScoreInfo getScore() {
            return score;
        }

        public List<EventPicInfo> getPic_info() {
            return pic_info;
        }
    }

    /**
     * 事件图片
     */
    public static class EventPicInfo {
        private String pic_url;
        private String alias;

        public String getPic_url() {
            return pic_url;
        }

        public String getAlias() {
            return alias;
        }

    }

    /**
     * 考评得分
     */
    public static class ScoreInfo {
        /**
         * type is an unparsed String, and nothing here maps it to a kind of scoring.
         */
        private String type;
        private String get_score;
        private String total;

        public String getType() {
            return type;
        }

        public String getGet_score() {
            return get_score;
        }

        public String getTotal() {
            return total;
        }

    }
}
