/*
 * Priorities sit under data.items. PriorityBean is Serializable, so it can travel in extras, and
 * its seconds value is a string, for example "3600" for one hour.
 */
package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 事件优先级列表
 */
public class PriorityEntity extends BaseEntity {
    public boolean isSuccess;
    public Data data;

    public static class Data {
        public List<PriorityBean> items;
    }

    public static class PriorityBean implements Serializable {
        public String priority;
        // 处理时限（秒）
        public String seconds;
    }
}
