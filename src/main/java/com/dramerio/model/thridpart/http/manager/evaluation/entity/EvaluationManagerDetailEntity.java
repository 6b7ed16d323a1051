/*
 * Describes the full record of one examination. Header fields cover store, scorer, auditor and
 * timing, followed by content, a list of categories. Each Content holds its events and its scored
 * Items, and each Items can carry pictures in pic_list. Content is also reused by
 * EvaluationManagerDraftDetailEntity and EvaluationMissionDetailEntity.Template, so changing it
 * changes those payloads too.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class EvaluationManagerDetailEntity extends BaseEntity {

    public Data data;

    public static class Data {
        public String examine_id;//: "625f2acf51684382890bdd28e1442739",
        public String mission_id;//:"",
        public String type;//: "1",
        public String title;//: "测试logo角标",
        public String user_id;//: "-1",
        public String store_id;//: "ba1dfe94ed4c4be89230fa47659b49eb",
        public String store_name;
        public String store_code;//: "store_code",
        /**
         * total_score, origin_total_score and score are decimal text like the samples beside them;
         * parse them before comparing, because string order differs from numeric order.
         */
        public String total_score;//: "82.28",
        public String origin_total_score;//: "90.00",
        public String score;// "82.28",

        public String start_examine;//: "2015-06-08 13:59:13",
        public String end_examine;//: "2015-06-08 14:46:58",
        public String last_examine_time;//: "2015-06-08 14:46:58",
        public String item_count;//: "3",
        public String pic_item_count;//: "0",
        public String ignore_item_count;//: "0",

        public String audit_status;//: "3",
        public String audit_time;//:"2015-06-10 14:46:54",
        public String audit_user_id;//: "-1",
        public String audit_real_name;//: "",
        public String audit_mobile;
        public String audit_avatar;//: "",

        public String last_update_time;//:""
        public String create_time;//: "2015-06-10 14:46:58"

        public String mobile;
        public String real_name;
        public String avatar;//"",

        public String template_id;//": "ea62b9b16cce40d7bc1f018beb5345d9",
        public String time_now;//": "2015-06-12 13:50:06",
        public String mission_title;//":"",

        public List<Content> content;
    }

    /**
     * One category of the examination, keyed by categories_id; event and items are separate lists
     * held side by side.
     */
    public static class Content {
        public String title;
        public String categories_id;// "f13b762778b145008ccaa6db582bc9f4",
        public List<Event> event;
        public List<Items> items;
    }

    /**
     * Event and Items both carry items_id and event_count, the only fields the two lists share.
     */
    public static class Event {
        public String items_id;// "d30d7cdb750a4a4f85cc75f6cd9b98f2"
        public String event_count;// "2"
    }

    public static class Items {
        public String score;// 0",
        public String remark;// 0",
        public String total_score;// 10",
        public String items_id;// ef627ee134f344faaf82f8a549da7183",
        public String title;// 嫌疑",
        public String event_count;

        public List<Pic_list> pic_list;

        /**
         * ignore and status start as "0" and "3" on every new instance, so an object built in code
         * carries these values until assigned, while the other fields start as null.
         */
        public String ignore = "0";

        public String status = "3";
    }

    /**
     * One picture attached to an item, identified by its channel and device ids, with upload and
     * capture times kept as text.
     */
    public static class Pic_list {
        public String channel_id;//: "1f541c7ed2d24d90b901e2a37db47580",
        public String device_auto_id;//: "1cad4beb9996409f939bb64b2c5b8b08",

        //以下两者取一
        public String url;
        public String pic_id;// ef94d5b530ad4c4ab5ecd6c8e7d00f90"

        public String examine_pic_id;//": "7aa4ebdda0864aba9973be8f0a0e8b5c",
        public String pic_upload_time;//": "2015-06-10 14:50:04"
        public String screenshot_time;
    }
}
