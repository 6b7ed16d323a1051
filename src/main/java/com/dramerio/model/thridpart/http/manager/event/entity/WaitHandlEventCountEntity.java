/*
 * Groups users by role name; each user has a name and a waitHandle count held as a string.
 * isSuccess on the entity is false by default.
 */
package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 按角色分组的待处理人员及其待处理事件数（event/wait/statis）
 */
public class WaitHandlEventCountEntity extends BaseEntity {
    public List<GroupUser> data;
    public boolean isSuccess;

    public static class GroupUser {
        public String roles_name;
        public List<WaitHandleUserInfo> users;
    }

    public static class WaitHandleUserInfo {
        public String user_name;
        public String waitHandle;
    }
}
