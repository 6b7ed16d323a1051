/*
 * data is a bare string rather than an object, so the id is read directly from it.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 自由考评提交或存草稿的结果，data 为新的考评 id（examine_id）
 */
public class EvaluationFreeCommitEntity extends BaseEntity {
    public String data;
}
