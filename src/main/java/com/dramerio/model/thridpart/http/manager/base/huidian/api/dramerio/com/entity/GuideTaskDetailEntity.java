/*
 * Task detail: name, date range, three amount counts, target store ids, and a rule made of an age
 * range and a list of sex codes.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 导购任务详情
 */
public class GuideTaskDetailEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String task_name;
        public String start_date;
        public String end_date;
        public TaskAmount task_amount;
        public List<Integer> store_ids;
        public TaskRule task_rule;
    }

    public static class TaskAmount {
        public String no_guider_customers;
        public String no_vip_customers;
        public String no_mobile_customers;
    }

    public static class TaskRule {
        public AgeBean age;
        public List<Integer> sex;
    }

    /**
     * Both bounds are strings, for example min "18" and max "35".
     */
    public static class AgeBean {
        public String min;
        public String max;
    }
}
