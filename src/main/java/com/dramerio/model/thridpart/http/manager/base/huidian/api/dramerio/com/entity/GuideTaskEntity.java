/*
 * A paged task list. Each bean has an id, a name, a map of type names, a store count, a state and
 * page tracking, plus add, edit and delete result flags.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 导购任务列表
 */
public class GuideTaskEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<GuideTaskBean> list;
        public String has_more;
    }

    public static class GuideTaskBean {
        public String task_id;
        public String task_name;
        public HashMap<String, String> task_types_name;
        public String store_count;
        // "0" 未开始
        public String state;
        public String has_more;
        public int currentPage;
        /**
         * These three result flags default to false.
         */
        public boolean isAddSuccess;
        public boolean isEditSuccess;
        public boolean isDeleteSuccess;

        /**
         * null, "0" or "true" all return false; only the exact string "1" gives true.
         */
        public boolean hasNextPage() {
            // 只有 "1" 表示还有下一页
            return "1".equals(has_more);
        }
    }
}
