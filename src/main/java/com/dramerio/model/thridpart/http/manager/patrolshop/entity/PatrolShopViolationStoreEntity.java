/*
 * Store violation ranking, paged: data carries int total, page and page_size and a list of stores,
 * each with store_id, store_name and offline_total, the same layout as
 * PatrolShopViolationItemEntity.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 门店违规排行
 */
public class PatrolShopViolationStoreEntity extends BaseEntity {
    public ViolationStoreData data;

    public static class ViolationStoreData {
        public int total;
        public int page;
        public int page_size;
        public List<ViolationStore> list;
    }

    public static class ViolationStore {
        public String store_id;
        public String store_name;
        public int offline_total;
    }
}
