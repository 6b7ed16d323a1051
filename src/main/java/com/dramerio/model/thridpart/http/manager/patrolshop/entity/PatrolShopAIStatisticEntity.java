/*
 * AI patrol statistics: data holds one record of four totals for screenshots, judgements, stores
 * and items, typed as int rather than string.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * AI 巡店统计
 */
public class PatrolShopAIStatisticEntity extends BaseEntity {
    public PatrolShopAIStatistic data;

    public static class PatrolShopAIStatistic {
        public int screenshot_total;
        public int judge_total;
        public int store_total;
        public int items_total;
    }
}
