/*
 * Returns details as a list even though each record carries its own store_id, so one response can
 * hold several stores or none, and callers pick the entry whose store_id matches.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Store details.
 */
public class StoreDetailEntity extends BaseEntity {
    private List<StoreDetail> data;

    public List<StoreDetail> getData() {
        return data;
    }

    public static class StoreDetail {
        private String store_id;
        private String store_phone;
        private String store_detailed_addr;
        private String store_remarks;
        private String last_uptime;
        /**
         * prov, city and area are plain Strings here, as in StoreListEntity.StoreList; this class
         * does not fix whether they hold names or area_id values from StoreAreaEntity.
         */
        private String prov;
        private String city;
        private String area;

        public String getStore_id() {
            return store_id;
        }

        public String getStore_phone() {
            return store_phone;
        }

        public String getStore_detailed_addr() {
            return store_detailed_addr;
        }

        public String getStore_remarks() {
            return store_remarks;
        }

        public String getLast_uptime() {
            return last_uptime;
        }

        public String getProv() {
            return prov;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }
    }
}
