/*
 * Hourly comparison response built from StoreHour entries.
 */
package com.dramerio.model.traffic.http.colum;

import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerHourEntity.AnalyzerHourItem;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 按小时统计（两店对比），每店一项
 */
public class AnalyzerHourPKEntity extends BaseEntity {
    private List<StoreHour> data;

    public List<StoreHour> getData() {
        return data;
    }

    /**
     * Pairs one store id with that store's hourly items. setList lets a caller swap in a different
     * list of items afterwards.
     */
    public static class StoreHour {
        private String store_id;
        private List<AnalyzerHourItem> list;

        public String getStore_id() {
            return store_id;
        }

        public List<AnalyzerHourItem> getList() {
            return list;
        }

        public void setList(List<AnalyzerHourItem> list) {
            this.list = list;
        }
    }
}
