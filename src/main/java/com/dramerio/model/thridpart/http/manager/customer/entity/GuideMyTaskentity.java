/*
 * Holds a list of guider tasks, each with a type, a state, a completion percentage and the count
 * still to bind. task_amount splits the work into customers lacking a guider, a mobile number or
 * VIP status. task_rule limits target customers by an age range and a list of sexes.
 */
package com.dramerio.model.thridpart.http.manager.customer.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuideMyTaskentity extends BaseEntity implements Serializable {
    public List<GuideMyTaskBean> data;

    public static class GuideMyTaskBean implements Serializable {
        public String type;
        public String state;
        public String complete_percent;
        public String need_bind_count;
        public TaskAmountBean task_amount;
        public TaskRuleBean task_rule;
    }

    public static class TaskAmountBean implements Serializable {
        public String no_guider_customers;
        public String no_mobile_customers;
        public String no_vip_customers;
    }

    public static class TaskRuleBean implements Serializable {
        public AgeBean age;
        public ArrayList<String> sex;
    }

    public static class AgeBean implements Serializable {
        /**
         * The age bounds are strings, so they must be parsed before any numeric comparison.
         */
        public String min;
        public String max;
    }
}
