/*
 * One entry per day, with arrive_customer and bind_customer counts kept as strings, for example
 * "12" and "5".
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 导购绑定顾客分布
 */
public class BindDistributeEntity extends BaseEntity {
    public List<BindDistributeBean> data;

    public static class BindDistributeBean {
        public String day;
        public String arrive_customer;
        public String bind_customer;
    }
}
