/*
 * BaseEntity response nested several levels deep: data.customer.stay holds new_man and old_man,
 * each a RateBean with num and rate strings. Every level is an object reference, which defaults to
 * null until it is set.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;

public class ReturnCustomerStayTimeEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public CustomerBean customer;
    }

    public static class CustomerBean implements Serializable {
        public StayBean stay;
    }

    public static class RateBean implements Serializable {
        public String num;
        public String rate;
    }

    public static class StayBean implements Serializable {
        public RateBean new_man;
        public RateBean old_man;
    }
}
