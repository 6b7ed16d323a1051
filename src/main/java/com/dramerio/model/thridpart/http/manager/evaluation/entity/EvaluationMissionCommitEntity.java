/*
 * data is a bare string id rather than an object.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 任务考评提交的结果，data 为新的考评 id（examine_id）
 */
public class EvaluationMissionCommitEntity extends BaseEntity {
    public String data;
}
