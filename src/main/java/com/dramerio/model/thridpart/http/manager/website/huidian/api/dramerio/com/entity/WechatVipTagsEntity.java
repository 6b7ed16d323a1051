/*
 * Holds a list of Serializable WechatVipTag, and is itself Serializable.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 标签列表
 */
public class WechatVipTagsEntity extends BaseEntity implements Serializable {
    public List<WechatVipTag> data;
}
