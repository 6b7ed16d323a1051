/*
 * Patrol statistics: data holds one record whose five int fields follow, in order, the five counts
 * named above the class.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 巡店统计：违规数、违规项数、巡查门店数、巡查人数、提交报告数
 */
public class PatrolShopStatisticEntity extends BaseEntity {
    public PatrolShopStatistic data;

    public static class PatrolShopStatistic {
        public int offline_total;
        public int offline_item_total;
        public int store_total;
        public int user_total;
        public int commit_total;
    }
}
