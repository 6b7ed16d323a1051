/*
 * Holds the same three-count Variance for each of today, week and month.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 会员增减统计
 */
public class WechatVipVarianceEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public Variance today;
        public Variance week;
        public Variance month;
    }

    /**
     * Three string counts; parse them before any arithmetic.
     */
    public static class Variance {
        public String up_num;
        public String lose_num;
        public String real_up_num;
    }
}
