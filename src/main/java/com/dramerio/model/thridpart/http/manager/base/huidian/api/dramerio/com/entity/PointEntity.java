/*
 * Wraps a single point_name string in data, which stays null unless it is set.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 设备位置名称
 */
public class PointEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String point_name;
    }
}
