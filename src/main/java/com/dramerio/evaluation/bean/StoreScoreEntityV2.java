/*
 * Response wrapper for the score list, whose items sit under data.
 */
package com.dramerio.evaluation.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 考评成绩列表（data/examine/page）；success 由请求方设置
 */
public class StoreScoreEntityV2 extends BaseEntity {
    /**
     * Transient, so serializers that honor the modifier skip it; it reads false until the
     * requester sets it.
     */
    private transient boolean success;
    public Data data;

    public static class Data {
        public List<StoreEvaluationInfoV2> items;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
