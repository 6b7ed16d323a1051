/*
 * Response wrapper for a page of tasks, with the next-page marker and the items under data.
 */
package com.dramerio.evaluation.bean;

import com.dramerio.model.thridpart.http.manager.evaluation.entity.KPTask;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 考评任务列表（business/mission/page）；isSuccess 由请求方设置
 */
public class TaskEntity extends BaseEntity {
    /**
     * Transient, so serializers that honor the modifier skip it; defaults to false.
     */
    public transient boolean isSuccess;
    public Obj data;

    public static class Obj {
        public String next_page;
        public List<KPTask> items;
    }
}
