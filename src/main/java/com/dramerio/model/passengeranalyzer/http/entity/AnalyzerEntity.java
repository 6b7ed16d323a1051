package com.dramerio.model.passengeranalyzer.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 客流日统计
 */
public class AnalyzerEntity extends BaseEntity {
}
