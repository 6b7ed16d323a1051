/*
 * Holds a list of WechatVipPromotion in data.activity_list.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 促销活动列表
 */
public class WechatVipPromotionListEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<WechatVipPromotion> activity_list;
    }
}
