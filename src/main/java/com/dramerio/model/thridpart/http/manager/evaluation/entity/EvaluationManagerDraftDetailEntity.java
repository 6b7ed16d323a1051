/*
 * Describes one saved draft examination. It mirrors EvaluationManagerDetailEntity.Data, with
 * draft_id in place of examine_id, value_type in place of type, and an added hash. Its content
 * list reuses EvaluationManagerDetailEntity.Content, so categories, items and pictures in a draft
 * have exactly the same shape as in a finished examination, and the same code can walk both.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class EvaluationManagerDraftDetailEntity extends BaseEntity {

    public Data data;

    public static class Data {
        public String draft_id;
        public String mission_id;
        public String value_type;
        public String title;
        public String user_id;
        public String store_id;
        public String store_name;
        public String store_code;
        public String total_score;
        public String origin_total_score;
        public String score;

        public String start_examine;//": "2015-06-08 13:59:13",
        public String end_examine;//": "2015-06-08 14:46:58",
        public String last_examine_time;//": "2015-06-08 14:46:58",
        public String item_count;//": "3",
        public String pic_item_count;//": "0",
        public String ignore_item_count;//": "0",

        public String audit_status;//": "3",
        public String audit_time;//":"2015-06-10 14:46:54",
        public String audit_user_id;//": "-1",
        public String audit_real_name;//": "",
        public String audit_mobile;
        public String audit_avatar;//": "",

        public String last_update_time;//":""
        public String create_time;//": "2015-06-10 14:46:58"

        /**
         * hash has no counterpart in EvaluationManagerDetailEntity.Data;
         * EvaluationMissionDetailEntity.Template carries one too, alongside value_type.
         */
        public String hash;
        public String mobile;
        public String real_name;
        public String avatar;//"",

        public String template_id;//": "ea62b9b16cce40d7bc1f018beb5345d9",
        public String time_now;//": "2015-06-12 13:50:06",
        public String mission_title;//":"",

        public List<EvaluationManagerDetailEntity.Content> content;
    }
}
