/*
 * Holds one page of inspection plans: next_page marks paging, and each item gives a plan's id,
 * title, close status, cycle, weekdays and the titles of its check items. The name items appears
 * at both levels: page items are plans, and plan items are contents.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

/**
 * 点检任务管理列表：任务名、启用状态、周期与点检内容，分页
 */
public class InspectPlanListEntity extends BaseEntity {
    public InspectPlanListData data;

    public static class InspectPlanListData {
        public String next_page;
        public ArrayList<InspectPlanListItem> items;
    }

    public static class InspectPlanListItem {
        public String plan_id;
        public String title;
        public String close_status;
        public String cycle;
        public String[] week;
        public ArrayList<InspectContent> items;
    }

    public static class InspectContent {
        public String title;
    }
}
