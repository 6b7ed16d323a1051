package com.dramerio.model.passengeranalyzer.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 门店分时客流PK
 */
public class AnalyzerHourPKEntity extends BaseEntity {
}
