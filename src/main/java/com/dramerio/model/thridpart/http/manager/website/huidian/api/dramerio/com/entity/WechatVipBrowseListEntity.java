/*
 * Holds a cursor-paged batch of visit records. next_cursor is a string returned with user_list
 * inside data.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 会员到店记录列表（游标分页）
 */
public class WechatVipBrowseListEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<WechatVipInfo> user_list;
        public String next_cursor;
    }
}
