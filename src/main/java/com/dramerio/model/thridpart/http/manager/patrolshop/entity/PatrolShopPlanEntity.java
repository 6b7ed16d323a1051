/*
 * Patrol task list: data wraps a list field whose PlanItem entries each pair a plan_id with a
 * title.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 巡店任务列表
 */
public class PatrolShopPlanEntity extends BaseEntity {
    public PlanData data;

    public static class PlanData {
        public List<PlanItem> list;
    }

    public static class PlanItem {
        public String plan_id;
        public String title;
    }
}
