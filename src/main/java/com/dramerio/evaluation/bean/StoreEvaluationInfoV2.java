/*
 * Read-only row with getters only; every value, scores included, is kept as a string that callers
 * must parse before comparing or summing.
 */
package com.dramerio.evaluation.bean;

/**
 * 考评成绩列表的一项（data/examine/page）
 */
public class StoreEvaluationInfoV2 {
    private String examine_id;
    private String type;//"0" 打分，"1" 合格/不合格
    private String store_name;
    private String score;
    private String total_score;
    private String create_time;

    public String getExamine_id() {
        return examine_id;
    }

    public String getType() {
        return type;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getScore() {
        return score;
    }

    public String getTotal_score() {
        return total_score;
    }

    public String getCreate_time() {
        return create_time;
    }
}
