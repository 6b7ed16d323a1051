/*
 * Holds a free-evaluation template: id, title, scoring mode, hash, last evaluation time, server
 * time and content. content reuses EvaluationManagerDetailEntity.Content, so both screens share
 * one item shape.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 自由考评的模板详情（/business/examine/template）
 */
public class EvaluationFreeDetailEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String templates_id;
        public String title;
        public String value_type;//"0" 打分，其他为合格/不合格
        public String hash;
        public String last_examine_time;
        public String time_now;
        public List<EvaluationManagerDetailEntity.Content> content;
    }
}
