/*
 * Describes a paged list of saved drafts. Data carries the same page counters as the examination
 * lists, and each Items entry summarises one draft by draft_id with its store, scores and item
 * counts. Unlike examination entries it has no start, end or audit fields. It adds scene_from and
 * a nested Screenshot naming a channel, a device and a capture time.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class EvaluationManagerDraftEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String current_count;//":"1",
        public String total_count;//":"38",
        public String page_count;//":38,
        public String current_page;//":"1",
        public String prev_page;//":"1",
        public String next_page;//":"2"

        public List<Items> items;
    }

    public static class Items {
        public String draft_id;//":"a72a5dfa6cf44f00a45ffed228a1a157",
        public String mission_id;//": "4d0629bed7584edca5ef0b0748fecb1b",
        public String type;//":"1",
        public String title;//":"早班台品质抽检前",
        public String total_score;//":"1"
        public String origin_total_score;//":"1",
        public String score;//":"1",
        public String store_id;//":"e9ce68e401324e3782154a39bc30c0e6",
        public String store_name;//":"旗舰店",
        public String store_code;//":"QJD12345",
        public String item_count;//":"5",
        public String pic_item_count;//":"3",
        public String ignore_item_count;//":"1",
        public String last_update_time;
        public String create_time;//":"2015-05-19 11:28:21"

        public String scene_from;

        /**
         * Null until assigned, so check it before reading channel_id or the other Screenshot
         * fields.
         */
        public Screenshot screenshot;
    }

    public static class Screenshot {
        public String channel_id;
        public String device_auto_id;
        public String screenshot_time;
    }
}
