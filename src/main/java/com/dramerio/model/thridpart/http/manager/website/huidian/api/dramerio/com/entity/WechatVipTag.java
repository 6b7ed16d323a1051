/*
 * Holds a tag: a Serializable id and name.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import java.io.Serializable;

/**
 * 会员标签
 */
public class WechatVipTag implements Serializable {
    public String tag_id;
    public String tag_name;
}
