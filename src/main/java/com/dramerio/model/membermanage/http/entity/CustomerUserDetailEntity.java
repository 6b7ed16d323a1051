/*
 * Member detail response. data groups base_info as a MemberBean, member_info with level and
 * account figures, consumption_ability with totals and last-activity times, and the member's
 * deposit and points rules.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import com.dramerio.model.membermanage.bean.MemberBean;

import java.io.Serializable;

public class CustomerUserDetailEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public MemberBean base_info;
        public Member_info member_info;
        public Consumption_ability consumption_ability;
        /**
         * Reuses the deposit and points rule beans from MemberRulesGetListEntity, so any change to
         * those nested types changes this response's deposit and points sections as well.
         */
        public MemberRulesGetListEntity.DepositBean deposit;
        public MemberRulesGetListEntity.PointsBean points;
    }

    public static class Member_info implements Serializable {
        public String level;
        public String level_name;
        public String level_discount;
        public String growth_value;
        public String usable_points;
        public String usable_balance;
        public String deposit_amount;
        public String present_amount;
    }

    /**
     * Totals, counts, amounts and last-activity times, all kept as strings as received.
     */
    public static class Consumption_ability implements Serializable {
        public String total_arrive;
        public String order_amount;
        public String order_count;
        public String deposit_amount;
        public String deposit_count;
        public String last_arrive_time;
        public String last_order_time;
        public String last_deposit_time;
    }
}
