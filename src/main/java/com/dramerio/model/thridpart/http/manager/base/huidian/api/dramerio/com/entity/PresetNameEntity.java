/*
 * A list of entries, each wrapping a single point_name string.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 预置点名称列表
 */
public class PresetNameEntity extends BaseEntity {
    public List<Obj> data;

    public static class Obj {
        public String point_name;
    }
}
