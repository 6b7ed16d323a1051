/*
 * Violation item ranking, paged: data carries total, page and page_size as ints, plus a list of
 * items, each with item_id, item_name and an int offline_total.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 违规项排行
 */
public class PatrolShopViolationItemEntity extends BaseEntity {
    public ViolationItemData data;

    public static class ViolationItemData {
        public int total;
        public int page;
        public int page_size;
        public List<ViolationItem> list;
    }

    public static class ViolationItem {
        public String item_id;
        public String item_name;
        public int offline_total;
    }
}
