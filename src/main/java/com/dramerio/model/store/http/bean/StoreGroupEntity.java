/*
 * Returns groups as flat records of id, name, create time and update time. Unlike
 * UserGroupEntity.UserGroups there is no parent_id, so no tree can be built from this list alone.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Store groups.
 */
public class StoreGroupEntity extends BaseEntity {
    private List<StoreGroup> data;

    public List<StoreGroup> getData() {
        return data;
    }

    public static class StoreGroup {
        private String group_id;
        private String group_name;
        private String create_time;
        private String last_uptime;

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getLast_uptime() {
            return last_uptime;
        }
    }
}
