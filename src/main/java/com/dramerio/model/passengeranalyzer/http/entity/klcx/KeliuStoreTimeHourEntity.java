/*
 * Model of a traffic query by hour: data is a public list of rows, each with an hour label and
 * entry and average entry counts as strings.
 */
package com.dramerio.model.passengeranalyzer.http.entity.klcx;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 客流查询：按小时
 */
public class KeliuStoreTimeHourEntity extends BaseEntity {
    public List<StoreTimeHourBean> data;

    public static class StoreTimeHourBean {
        public String hour;
        public String enter_count;
        public String average_enter_count;
    }
}
