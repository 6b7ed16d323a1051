/*
 * Both this class and Group are Serializable, because serializing a user also serializes every
 * Group in group_list.
 */
package com.dramerio.model.thridpart.http.manager.usermanager.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 子账号
 */
public class UserDetailEntity implements Serializable {
    public String user_id;
    public String username;
    public String realname;
    public List<Group> group_list;

    public static class Group implements Serializable {
        public String group_id;
    }
}
