/*
 * Holds three evaluation counts as strings inside data; callers must parse them before any
 * arithmetic or comparison.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 考评数量统计（/store/examine/count）：全部考评、考评门店、我的考评
 */
public class EvaluationCountEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String all_examine_count;
        public String store_examine_count;
        public String my_examine_count;
    }
}
