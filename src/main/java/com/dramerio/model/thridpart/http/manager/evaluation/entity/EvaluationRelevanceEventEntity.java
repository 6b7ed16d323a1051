/*
 * Describes a list of events. Each Items entry records one event with store, type, status and
 * timing fields, plus a score, pictures, properties, the handling user and a list of users with
 * read state. Items, Score, Handle and User_list are inner classes and need an enclosing
 * EvaluationRelevanceEventEntity instance to construct, while Data, Pic_info and Property_list are
 * static.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class EvaluationRelevanceEventEntity extends BaseEntity {

    public Data data;

    public static class Data {
        /**
         * Plain accessors over the public items field; reading the field directly gives the same
         * list.
         */
        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        public List<Items> items;
    }

    public class Items {
        public String event_id;
        public String store_id;
        public String store_name;
        public String event_type;
        public String event_type_name;
        public String avatar;
        public String real_name;
        public String user_id;
        public String mobile;
        public String destroy;
        public String exceed_time;
        public String life_status;
        public String event_status;
        public String expiration_time;
        public String last_update_time;
        public String create_time;
        public Score score;
        public List<Pic_info> pic_info;
        public List<Property_list> property_list;
        public Handle handle;
        public List<User_list> user_list;

    }

    /**
     * get_score and total are text; parse both before forming a ratio.
     */
    public class Score {
        public String type;
        public String get_score;
        public String total;
    }

    public class Handle {
        public String user_id;
        public String real_name;
        public String mobile;
        public String avatar;
    }

    public class User_list {
        public String user_id;
        public String real_name;
        public String mobile;
        public String read_time;
        public String avatar;
        public String read_status;
    }

    /**
     * Each picture is located by device_auto_id, channel_id and screenshot_time, with pic_url and
     * alias alongside.
     */
    public static class Pic_info {
        public String device_property_id;
        public String pic_id;
        public String screenshot_time;
        public String device_auto_id;
        public String channel_id;
        public String alias;
        public String pic_url;
    }

    public static class Property_list {
        public String property_id;
        public String property_name;
    }

}
