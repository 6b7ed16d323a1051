/*
 * Hourly statistics response whose data list reuses the passenger analyzer's hour item.
 */
package com.dramerio.model.traffic.http.colum;

import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerHourEntity.AnalyzerHourItem;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 按小时统计
 */
public class AnalyzerHourEntity extends BaseEntity {
    private List<AnalyzerHourItem> data;

    public List<AnalyzerHourItem> getData() {
        return data;
    }
}
