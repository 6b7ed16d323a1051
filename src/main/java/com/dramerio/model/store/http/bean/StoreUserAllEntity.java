/*
 * Exposes members through public fields rather than getters: data.item is a list of user_id,
 * username and realname records, and either data or item may be null.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * All members of the user's company.
 */
public class StoreUserAllEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<ItemBean> item;
    }

    public static class ItemBean {
        public String user_id;
        public String username;
        public String realname;
    }
}
