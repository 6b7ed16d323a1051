/*
 * Describes a paged list of examinations, field for field the same as EvaluationManager2Entity but
 * as a separate type, so code typed for one does not accept the other. Data carries page counters
 * and the items list. Each Items entry is a flat summary of one examination in which every value,
 * including counts and scores, is text.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class EvaluationManagerEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String current_count;//:"1",
        public String total_count;//:"38",
        /**
         * Its sample is unquoted while the field is a String, as in the sibling list entities.
         */
        public String page_count;//:38,
        public String current_page;//:"1",
        public String prev_page;//:"1",
        public String next_page;//":"2"

        public List<Items> items;
    }

    public static class Items {
        public String examine_id;//":"a72a5dfa6cf44f00a45ffed228a1a157",
        public String type;//":"1",
        public String title;//":"早班台品质抽检前",
        public String total_score;//":"1"
        public String origin_total_score;//":"1",
        public String score;//":"1",
        public String store_id;//":"e9ce68e401324e3782154a39bc30c0e6",
        public String store_name;//":"旗舰店",
        public String store_code;//":"QJD12345",
        public String start_examine;//":"2015-05-19 11:27:59",
        public String end_examine;//":"2015-05-19 11:28:09",
        public String item_count;//":"5",
        public String pic_item_count;//":"3",
        public String ignore_item_count;//":"1",
        public String audit_status;//":"1"
        public String last_update_time;
        public String create_time;//":"2015-05-19 11:28:21"

    }
}
