/*
 * Pairs a list of strings with the requesting store.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 门店的会员二维码列表
 */
public class WechatVipStoresEntity extends BaseEntity {
    public List<String> data;
    // 请求的门店，由请求方填写
    public transient String storeId;
}
