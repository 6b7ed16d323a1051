/*
 * Holds a list of WechatVipV2 plus a string count. The entity and its Data are Serializable, as
 * each element type must be.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 会员列表
 */
public class WechatVipListEntityV2 extends BaseEntity implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public List<WechatVipV2> user_list;
        public String count;
    }
}
