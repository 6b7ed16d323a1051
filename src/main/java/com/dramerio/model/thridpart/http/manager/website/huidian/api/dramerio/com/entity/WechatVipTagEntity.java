/*
 * Holds a single WechatVipTag in data.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 新建的标签
 */
public class WechatVipTagEntity extends BaseEntity {
    public WechatVipTag data;
}
