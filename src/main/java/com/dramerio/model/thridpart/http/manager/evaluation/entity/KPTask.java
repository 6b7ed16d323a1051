/*
 * Holds a task; the one-argument constructor sets only mission_id and leaves title null.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

/**
 * 考评任务（/business/mission/page 的一项）
 */
public class KPTask {
    public String mission_id;
    public String title;

    public KPTask() {
    }

    public KPTask(String mission_id) {
        this.mission_id = mission_id;
    }
}
