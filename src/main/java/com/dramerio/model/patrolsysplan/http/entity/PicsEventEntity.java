/*
 * Parsed answer listing the events tied to a picture. Each PicsEvent holds event, store, user and
 * picture fields as strings plus a nested list of PicsProperty pairs. These fields line up with
 * IPicsEvent, whose addPropertyList takes one such pair at a time.
 */
package com.dramerio.model.patrolsysplan.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 图片关联的事件
 */
public class PicsEventEntity extends BaseEntity {
    /**
     * With no setter or constructor, only reflection-based parsing fills this field, and it is
     * null until then.
     */
    private List<PicsEvent> data;

    public List<PicsEvent> getData() {
        return data;
    }

    public static class PicsEvent {
        private String event_id;
        private String event_type;
        private String event_status;
        private String store_id;
        private String store_name;
        private String user_id;
        private String pic_id;
        private String pic_url;
        private String create_time;
        /**
         * One entry per property pair attached to the event, and it may be null for an event whose
         * answer lacked the key.
         */
        private List<PicsProperty> property_list;

        public String getEvent_id() {
            return event_id;
        }

        public String getEvent_type() {
            return event_type;
        }

        public String getEvent_status() {
            return event_status;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getUser_id() {
            return user_id;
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

        public List<PicsProperty> getProperty_list() {
            return property_list;
        }
    }

    /**
     * Same two fields as AttributeEntity.Data, but declared as its own type.
     */
    public static class PicsProperty {
        private String property_id;
        private String property_name;

        public String getProperty_id() {
            return property_id;
        }

        public String getProperty_name() {
            return property_name;
        }
    }
}
