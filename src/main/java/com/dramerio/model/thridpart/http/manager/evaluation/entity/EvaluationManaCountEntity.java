/*
 * Holds the count for each evaluation management tab (all, mine, under audit and drafts) as
 * strings to be parsed before use.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 考评管理各页签的数量（/i/examine/count）
 */
public class EvaluationManaCountEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String examine_count;
        public String my_examine_count;
        public String audit_count;
        public String draft_count;
    }
}
