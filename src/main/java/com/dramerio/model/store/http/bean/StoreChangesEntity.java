/*
 * Gives an incremental store update: changed stores and deleted stores, both typed as
 * StoreListEntity.StoreList, plus the last_uptime that marks this update.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Stores changed or deleted since a last update time.
 */
public class StoreChangesEntity extends BaseEntity {
    private StoreChanges data;

    public StoreChanges getData() {
        return data;
    }

    public static class StoreChanges {
        /**
         * Because StoreList is reused, a field added to StoreListEntity.StoreList also appears in
         * both the changes and delete lists here.
         */
        private List<StoreListEntity.StoreList> changes;
        private List<StoreListEntity.StoreList> delete;
        private String last_uptime;

        public List<StoreListEntity.StoreList> getChanges() {
            return changes;
        }

        public List<StoreListEntity.StoreList> getDelete() {
            return delete;
        }

        public String getLast_uptime() {
            return last_uptime;
        }
    }
}
