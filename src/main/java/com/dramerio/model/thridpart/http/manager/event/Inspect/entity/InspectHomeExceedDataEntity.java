/*
 * Holds one count, data.exceed, as a string that must be parsed before use.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 任务看板超期统计：超期未处理的任务数
 */
public class InspectHomeExceedDataEntity extends BaseEntity {
    public InspectHomeExceedData data;

    public static class InspectHomeExceedData {
        public String exceed;
    }
}
