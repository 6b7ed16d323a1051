/*
 * Parsed answer listing patrol plans. Each PlanListInfo holds plain string fields and three string
 * arrays for stores, execution times and cover items, which line up with the setters of IPlanList.
 */
package com.dramerio.model.patrolsysplan.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 巡店计划列表
 */
public class PlanListEntity extends BaseEntity {
    /**
     * No setter exists, so only reflection-based parsing fills this, and it stays null when the
     * answer carries no list.
     */
    private List<PlanListInfo> data;

    public List<PlanListInfo> getData() {
        return data;
    }

    public static class PlanListInfo {
        private String plan_id;
        private String plan;
        private String cover;
        private String create_time;
        private String status;
        private String[] store_list;
        private String[] exec_time;
        /**
         * Of the two plan answers, only this one carries cover_item.
         */
        private String[] cover_item;

        public String getPlan_id() {
            return plan_id;
        }

        public String getPlan() {
            return plan;
        }

        public String getCover() {
            return cover;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStatus() {
            return status;
        }

        public String[] getStore_list() {
            return store_list;
        }

        public String[] getExec_time() {
            return exec_time;
        }

        public String[] getCover_item() {
            return cover_item;
        }
    }
}
