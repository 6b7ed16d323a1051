/*
 * Inspector statistics: data holds one record of four counters, all carried as Strings, so they
 * must be parsed before they can be compared or summed.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 点检人统计
 */
public class InspectOperatorStatisticEntity extends BaseEntity {
    public OperatorStatisticData data;

    public static class OperatorStatisticData {
        public String should_screenshot;
        public String has_screenshot;
        public String handled;
        public String overdue;
    }
}
