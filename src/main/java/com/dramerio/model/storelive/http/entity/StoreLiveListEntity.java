/*
 * Response to a plan list request, with one StoreLive for each plan in data.
 */
package com.dramerio.model.storelive.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 门店直播计划列表。
 */
public class StoreLiveListEntity extends BaseEntity {

    public List<StoreLive> data;

    /**
     * One plan row. It carries the ids that add and edit send (store_id, device_id,
     * device_auto_id, channel_id) alongside the display names store_name and alias.
     */
    public static class StoreLive {
        public String id;// 计划 id
        public String store_id;
        public String store_name;
        public String device_id;// 设备序列号
        public String device_auto_id;
        public String channel_id;
        public String alias;// 通道名称
        public String open_time;// 开放时间，如 "09:00-18:00"
        public int status;// 设备状态，1 在线
        public int plan_status;// 计划开关，1 开启
    }
}
