/*
 * Holds favourite stores only as store_id and create_time pairs; any other store field has to be
 * found elsewhere, for example in StoreListEntity by matching store_id.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Stores the user marked as favourite.
 */
public class StoreCollectEntity extends BaseEntity {
    private List<StoreCollect> data;

    public List<StoreCollect> getData() {
        return data;
    }

    public static class StoreCollect {
        private String store_id;
        private String create_time;

        public String getStore_id() {
            return store_id;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
