/*
 * Parsed answer of adding a plan. Its data is a single PlanAddInfo object, not a list, carrying
 * the new plan's id, name, cover, creation time, status, store list and execution times.
 */
package com.dramerio.model.patrolsysplan.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 新增的巡店计划
 */
public class PlanAddEntity extends BaseEntity {
    private PlanAddInfo data;

    public PlanAddInfo getData() {
        return data;
    }

    /**
     * Same fields as PlanListEntity.PlanListInfo except cover_item.
     */
    public static class PlanAddInfo {
        private String plan_id;
        private String plan;
        private String cover;
        private String create_time;
        private String status;
        /**
         * Arrays rather than lists, which matches the String[] setters on IPlanList.
         */
        private String[] store_list;
        private String[] exec_time;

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
    }
}
