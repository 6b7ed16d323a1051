/*
 * Holds a visit record: four strings, with create_time unparsed.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

/**
 * 会员到店记录
 */
public class WechatVipInfo {
    public String wx_head_img_url;
    public String wx_nickname;
    public String remark_name;
    public String create_time;
}
