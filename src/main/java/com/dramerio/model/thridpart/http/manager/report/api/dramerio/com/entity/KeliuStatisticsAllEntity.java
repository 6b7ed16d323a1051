/*
 * Common row holding the nine metric strings shared by the by-date and by-store statistics, with
 * columName in place of their date or store fields; the class has no data field of its own.
 */
package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 客流统计汇总（按日期或按门店的一项）
 */
public class KeliuStatisticsAllEntity extends BaseEntity {
    public static class Items {
        // 图表列名：日期或门店名
        public String columName;
        public String amount;
        public String apr;
        public String buy_rate;
        public String enter_count;
        public String invoice_count;
        public String pct;
        public String unit_price;
        public String pass_count;
        public String pcr;
    }
}
