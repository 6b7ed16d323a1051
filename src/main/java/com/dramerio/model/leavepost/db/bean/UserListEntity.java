/*
 * Response body listing users, reached as data.item; each User has an id, a username and a
 * realname, all as public fields.
 */
package com.dramerio.model.leavepost.db.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 企业下全部人员（选择告警接收人用）
 */
public class UserListEntity extends BaseEntity {

    public UserList data;

    public static class UserList {
        public List<User> item;
    }

    public static class User {
        public String user_id;
        public String username;
        public String realname;
    }
}
