/*
 * Holds event status counts as strings inside data, with an isSuccess flag that stays false until
 * set. Compared with EventCountEntity it adds auditCount and has no propertyCount.
 */
package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 事件统计页的各状态数量（待处理、待审核、已处理、已过期、已删除、总数）
 */
public class CountEventV3_1 extends BaseEntity {

    public CountData data;
    public boolean isSuccess;

    public static class CountData {
        public String waitHandleCount;
        public String auditCount;
        public String handleCount;
        public String overdue;
        public String delCount;
        public String eventsCount;
    }
}
