/*
 * data is a list of Obj, each a date string with a num string.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 会员到店统计
 */
public class WechatVisitorEntity extends BaseEntity {
    public List<Obj> data;

    public static class Obj {
        public String date;
        public String num;
    }
}
