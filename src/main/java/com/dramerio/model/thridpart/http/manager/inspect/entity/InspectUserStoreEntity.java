/*
 * Executors with their stores: data lists users, each a user_id with a list of StoreBean entries
 * that hold only a store_id.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 执行人及其负责门店
 */
public class InspectUserStoreEntity extends BaseEntity {
    public List<UserBean> data;

    public static class UserBean {
        public List<StoreBean> stores;
        public String user_id;
    }

    public static class StoreBean {
        public String store_id;
    }
}
