/*
 * Each Data entry wraps a single point_name string.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 设备名称（位置）候选列表
 */
public class AliasFramEntity extends BaseEntity {
    public List<Data> data;

    public static class Data {
        public String point_name;
    }
}
