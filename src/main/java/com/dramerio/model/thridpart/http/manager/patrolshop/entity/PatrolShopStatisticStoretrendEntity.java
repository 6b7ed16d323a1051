/*
 * Store violation trend: data lists points, each a stattime string paired with that period's int
 * offline_total.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 门店违规趋势
 */
public class PatrolShopStatisticStoretrendEntity extends BaseEntity {
    public List<StoretrendItem> data;

    public static class StoretrendItem {
        public String stattime;
        public int offline_total;
    }
}
