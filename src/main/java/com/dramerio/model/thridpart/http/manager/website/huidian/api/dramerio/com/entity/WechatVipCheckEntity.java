/*
 * data is a plain list of WechatVip, with no Data wrapper.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 会员核销查询结果
 */
public class WechatVipCheckEntity extends BaseEntity {
    public List<WechatVip> data;
}
