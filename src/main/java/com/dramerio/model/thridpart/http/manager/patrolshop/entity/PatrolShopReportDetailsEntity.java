/*
 * Models the details response of one patrol shop report: data holds the report header, the overall
 * total, pass_num and unpass_num counts, and a list of content groups, each of which lists its
 * checked items with scores, check type, notes and picture URLs.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class PatrolShopReportDetailsEntity extends BaseEntity{

    public PatrolShopReportDetailsEntity.ReportDetailsData data;

    public class ReportDetailsData{

        public String title;
        public String user_name;
        public String real_name;
        public String store_name;
        public String create_time;

        public List<ReportDetailsContent> content;

        /**
         * These counts are parsed as int here, while the report list entity carries the same
         * fields as strings.
         */
        public int total;
        public int pass_num;
        public int unpass_num;

        public String has_ai;

    }

    public class ReportDetailsContent{

        public String title;
        public String plan_items_id;
        public String plan_id;
        public String templates_id;
        public List<ReportDetailsItem> items;
        public int value_type;

    }

    public class ReportDetailsItem{

        public String title;
        public String items_id;
        public String real_score;
        public int score;
        public String check_type;
        public int value_type;
        public String pic_id;
        public List<String> pic;
        public String note;
        public int serious_type;

    }

}
