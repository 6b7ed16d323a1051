/*
 * All three fields are strings, so the browse group number needs parsing to use as a number.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

/**
 * 微信会员
 */
public class WechatVip {
    public String wx_head_img_url;
    public String wx_nickname;
    public String wx_user_browse_group_num;
}
