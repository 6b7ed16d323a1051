/*
 * Paged consumption order history. data carries has_more and a list of MemberConsumeOrderBean rows
 * with the order amount, actual, balance, discount and points-deduction amounts, the time and the
 * store, all as strings. Each row repeats has_more and page.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MemberConsumeOrderListEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String has_more;
        public List<MemberConsumeOrderBean> list;
    }

    public static class MemberConsumeOrderBean implements Serializable {
        public String bh;
        public String order_amount;
        public String actual_pay_amount;
        public String balance_pay_amount;
        public String discount_amount;
        public String points_deduction_amount;
        public String create_time;
        public String store_name;
        public String has_more;
        public String page;
    }
}
