/*
 * Each level of the tree is its own class: ModuleListInfo holds ModuleSubInfo entries, which hold
 * ModuleSubItemInfo leaves. Because the leaves have no sub list, the types themselves fix the
 * depth. Every level carries a code and a name.
 */
package com.dramerio.model.permission.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Answer of /common/all_module: modules with their sub modules, three levels deep.
 */
public class ModuleListEntity extends BaseEntity {
    private List<ModuleListInfo> data;

    public List<ModuleListInfo> getData() {
        return data;
    }

    public static class ModuleListInfo {
        private String code;
        private String name;
        /**
         * Left null when parsing sets nothing, so walking the tree needs a null check here and at
         * the level below.
         */
        private List<ModuleSubInfo> sub;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<ModuleSubInfo> getSub() {
            return sub;
        }
    }

    public static class ModuleSubInfo {
        private String code;
        private String name;
        private List<ModuleSubItemInfo> sub;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<ModuleSubItemInfo> getSub() {
            return sub;
        }
    }

    /**
     * The leaf type has no sub field, so anything nested deeper in the answer is not read.
     */
    public static class ModuleSubItemInfo {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
