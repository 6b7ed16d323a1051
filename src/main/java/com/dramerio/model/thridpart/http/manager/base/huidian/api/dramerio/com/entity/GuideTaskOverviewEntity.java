/*
 * One entry per type, each giving its completion percentage as a string.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 导购任务概览
 */
public class GuideTaskOverviewEntity extends BaseEntity {
    public List<GuideTaskOverviewBean> data;

    public static class GuideTaskOverviewBean {
        public String type;
        public String complete_percent;
    }
}
