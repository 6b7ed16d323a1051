/*
 * Returns branch nodes as a flat list in which each node points to its parent through parent_id.
 * Nothing here links the nodes, so a tree has to be built by matching parent_id to group_id.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Store branches (organisation nodes).
 */
public class StoreBranchEntity extends BaseEntity {
    private List<StoreBranch> data;

    public List<StoreBranch> getData() {
        return data;
    }

    public static class StoreBranch {
        private String group_id;
        private String parent_id;
        private String branch_code;
        private String depth;
        /**
         * is_store and depth are Strings, not boolean or int, so callers must parse them or
         * compare them as text.
         */
        private String is_store;
        private String create_time;
        private String last_uptime;

        public String getGroup_id() {
            return group_id;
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

        public String getCreate_time() {
            return create_time;
        }

        public String getLast_uptime() {
            return last_uptime;
        }
    }
}
