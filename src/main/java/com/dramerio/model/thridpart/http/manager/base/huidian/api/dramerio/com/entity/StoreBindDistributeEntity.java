/*
 * One entry per store, with arrive_customer and bind_customer counts kept as strings, for example
 * "30" and "8".
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 门店绑定顾客分布
 */
public class StoreBindDistributeEntity extends BaseEntity {
    public List<StoreBindDistributeBean> data;

    public static class StoreBindDistributeBean {
        public String store_name;
        public String arrive_customer;
        public String bind_customer;
    }
}
