/*
 * Data describes one mission with its timing and a draft_id, and nests a Template. The Template's
 * content reuses EvaluationManagerDetailEntity.Content, so a mission's questions share the
 * category, item and picture shapes of an examination record.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 按任务获取questions,获取指定套题的题目
 */
public class EvaluationMissionDetailEntity extends BaseEntity {

    public Data data;

    public static class Data {
        public String mission_id;
        public String title;
        public String type;
        public String store_id;
        public String examine_id;
        public String start_time;//"2015-06-16 14:40:00"
        public String end_time;//"2015-06-18 14:40:00"
        /**
         * Same field name as the key of EvaluationManagerDraftDetailEntity.Data.
         */
        public String draft_id;//"592650a1da8a45378207a099c835aa54"
        public Template template;
    }

    public static class Template {
        public String template_id;
        public String value_type;//值类型 1 整套 2 类别 3 无
        public String hash;
        public String last_examine_time;
        public String time_now;//当前时间 "2015-06-15 11:00:00"
        public String title;
        public List<EvaluationManagerDetailEntity.Content> content;
    }
}
