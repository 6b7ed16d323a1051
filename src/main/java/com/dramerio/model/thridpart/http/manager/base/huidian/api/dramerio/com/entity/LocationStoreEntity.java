/*
 * Models a response listing stores, each with store, store_id and shopowner_phone text fields.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class LocationStoreEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {

        public String shopowner_phone;
        public String store;
        public String store_id;
    }
}
