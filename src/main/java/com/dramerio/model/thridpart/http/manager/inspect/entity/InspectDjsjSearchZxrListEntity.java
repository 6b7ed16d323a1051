/*
 * Executor filter options: data lists users, each pairing a user_id string with the user's
 * real_name.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 点检数据筛选：执行人列表
 */
public class InspectDjsjSearchZxrListEntity extends BaseEntity {
    public List<UserData> data;

    public static class UserData {
        public String user_id;
        public String real_name;
    }
}
