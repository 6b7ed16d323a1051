/*
 * Holds one StoreList record per store, with identity, address, owner, contact, picture, branch
 * and user fields. StoreChangesEntity reuses StoreList for both its changed and deleted lists, so
 * any field added here reaches those lists too. Every value is a String except more_phone, which
 * is an array, and every getter returns its field as is, or null when it was never set.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Answer of /store/visible_stores: every store the user may see.
 */
public class StoreListEntity extends BaseEntity {
    private List<StoreList> data;

    public List<StoreList> getData() {
        return data;
    }

    public static class StoreList {
        private String store_id;
        /**
         * store and store_name are separate fields, and nothing here fills one from the other.
         */
        private String store;
        private String store_name;
        private String store_code;
        private String prov;
        private String city;
        private String area;
        private String shopowner;
        private String shopowner_phone;
        private String measure;
        private String addr;
        private String store_phone;
        /**
         * getMore_phone returns the array itself, so writing into it changes the entity; it may be
         * null as well as empty.
         */
        private String[] more_phone;
        private String store_remarks;
        private String create_time;
        private String last_uptime;
        private String store_picture;
        private String branch_code;
        private String user_id;
        private String user_name;
        /**
         * Public field with no getter, unlike the fields around it, so code reads and writes it
         * directly.
         */
        public String store_status;

        public String getStore_id() {
            return store_id;
        }

        public String getStore() {
            return store;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_code() {
            return store_code;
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

        public String getShopowner() {
            return shopowner;
        }

        public String getShopowner_phone() {
            return shopowner_phone;
        }

        public String getMeasure() {
            return measure;
        }

        public String getAddr() {
            return addr;
        }

        public String getStore_phone() {
            return store_phone;
        }

        public String[] getMore_phone() {
            return more_phone;
        }

        public String getStore_remarks() {
            return store_remarks;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getLast_uptime() {
            return last_uptime;
        }

        public String getStore_picture() {
            return store_picture;
        }

        public String getBranch_code() {
            return branch_code;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
