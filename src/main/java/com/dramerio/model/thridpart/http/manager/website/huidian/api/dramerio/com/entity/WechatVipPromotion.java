/*
 * Holds a promotion summary of four strings, create_time included.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

/**
 * 促销活动
 */
public class WechatVipPromotion {
    public String id;
    public String activity_name;
    public String activity_img_url;
    public String create_time;
}
