/*
 * Task filter options: data lists plans, each pairing a plan_id string with its title.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 点检数据筛选：任务列表
 */
public class InspectDjsjSearchRenwuListEntity extends BaseEntity {
    public List<PlanData> data;

    public static class PlanData {
        public String plan_id;
        public String title;
    }
}
