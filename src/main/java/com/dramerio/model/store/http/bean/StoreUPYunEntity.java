/*
 * Returns one upload account inside data, with domian, bucketname, username and password as
 * Strings. Unlike most entities here it holds a single object rather than a list, so getData()
 * returns either the account or null.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Upload account of the picture cloud.
 */
public class StoreUPYunEntity extends BaseEntity {
    private UPYun data;

    public UPYun getData() {
        return data;
    }

    public static class UPYun {
        private String domian;
        private String bucketname;
        private String username;
        private String password;

        public String getDomian() {
            return domian;
        }

        public String getBucketname() {
            return bucketname;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }
}
