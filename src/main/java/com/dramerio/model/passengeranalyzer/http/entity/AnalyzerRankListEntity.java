package com.dramerio.model.passengeranalyzer.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 门店客流排行
 */
public class AnalyzerRankListEntity extends BaseEntity {
}
