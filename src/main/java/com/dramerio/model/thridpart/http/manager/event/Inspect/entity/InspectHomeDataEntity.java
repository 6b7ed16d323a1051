/*
 * data maps each date key to that day's figures; totle and nohandle are strings, and looking up a
 * date absent from the map gives null.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.Map;

/**
 * 任务看板统计：按日期（yyyy-MM-dd）给出当天的任务总数与未处理数
 */
public class InspectHomeDataEntity extends BaseEntity {
    public Map<String, InspectHomeDataItem> data;

    public static class InspectHomeDataItem {
        public String totle;
        public String nohandle;
    }
}
