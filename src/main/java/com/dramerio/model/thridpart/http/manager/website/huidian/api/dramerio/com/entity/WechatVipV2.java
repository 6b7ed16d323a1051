/*
 * Holds a member, Serializable. Tag ids and tag names come as two separate lists, and nothing here
 * ties their positions together.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 会员（含备注、标签、门店）
 */
public class WechatVipV2 implements Serializable {
    public String wx_user_id;
    public String wx_nickname;
    public String wx_head_img_url;
    public String remark_name;
    public List<String> fit_store;
    public List<String> fit_tag_id;
    public List<String> fit_tag_name;
}
