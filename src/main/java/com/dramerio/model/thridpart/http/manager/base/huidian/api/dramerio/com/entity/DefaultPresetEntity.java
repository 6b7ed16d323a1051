/*
 * Both values are strings; for example, default_point "1" with time "60" returns to preset 1 after
 * a minute idle.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 通道的默认预置点
 */
public class DefaultPresetEntity extends BaseEntity {
    public Data data;

    public static class Data {
        // 默认预置点编号
        public String default_point;
        // 回到默认预置点前的空闲时间（秒）
        public String time;
    }
}
