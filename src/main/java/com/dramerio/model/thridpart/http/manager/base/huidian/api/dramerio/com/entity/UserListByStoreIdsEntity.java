/*
 * A flat user list across stores; each user carries a role id and name directly instead of being
 * grouped, and isSelect starts false.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

/**
 * 多个门店下的用户
 */
public class UserListByStoreIdsEntity extends BaseEntity {
    public ArrayList<UserListByStoreIdsBean> data;

    public static class UserListByStoreIdsBean {
        public String user_id;
        public String user_name;
        public String real_name;
        public String role_auto_id;
        public String roles_name;
        public boolean isSelect;
    }
}
