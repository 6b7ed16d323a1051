/*
 * One hour's entry count: an int hour and a float enter_count.
 */
package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity;

/**
 * 某小时的进店人次
 */
public class HourItem {
    public int hour;
    public float enter_count;
}
