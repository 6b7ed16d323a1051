/*
 * Returns the user's group nodes as a flat list, each naming its parent by parent_id, so a tree is
 * formed by matching parent_id to another node's group_id; depth and is_store stay Strings. It has
 * the same fields as StoreBranchEntity.StoreBranch plus group_name, but as a separate class, so a
 * change to one does not reach the other.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Store groups (organisation tree) of the user.
 */
public class UserGroupEntity extends BaseEntity {
    private List<UserGroups> data;

    public List<UserGroups> getData() {
        return data;
    }

    public static class UserGroups {
        private String group_id;
        private String group_name;
        private String parent_id;
        private String branch_code;
        private String depth;
        private String is_store;
        private String last_uptime;
        private String create_time;

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getBranch_code() {
            return branch_code;
        }

        public String getDepth() {
            return depth;
        }

        public String getIs_store() {
            return is_store;
        }

        public String getLast_uptime() {
            return last_uptime;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
