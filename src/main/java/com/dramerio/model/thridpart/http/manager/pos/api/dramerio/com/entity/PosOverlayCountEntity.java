/*
 * Overlay totals for one request: data holds three int counts, while calendar is transient, so
 * Java serialization and Gson's default field mapping both skip it.
 */
package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.Calendar;

/**
 * 叠加笔数统计（总笔数、有叠加的门店数、无叠加的门店数）
 */
public class PosOverlayCountEntity extends BaseEntity {
    public Data data;
    /** 请求时的日期，由 PosManager 在成功后附上，不来自服务器 */
    public transient Calendar calendar;

    public static class Data {
        public int tTotalNum;
        public int tUseTradeStore;
        public int tNoUseTradeStore;
    }
}
