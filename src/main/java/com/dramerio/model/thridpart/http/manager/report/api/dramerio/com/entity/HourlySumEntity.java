/*
 * Hourly traffic totals: data lists HourItem rows, and requestIndex is transient, so serialization
 * skips it.
 */
package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 按小时的客流汇总
 */
public class HourlySumEntity extends BaseEntity {
    public List<HourItem> data;
    // 请求序号，由请求方填写
    public transient int requestIndex;
}
