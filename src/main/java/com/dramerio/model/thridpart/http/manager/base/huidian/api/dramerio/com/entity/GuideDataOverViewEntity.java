/*
 * Four overview figures kept as strings: total customers, customers bound to a guide, guide count
 * and an average bind value.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 导购数据概览
 */
public class GuideDataOverViewEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String total_customers;
        public String bind_guide_customers;
        public String shopping_guiders;
        public String avg_bind_customer;
    }
}
