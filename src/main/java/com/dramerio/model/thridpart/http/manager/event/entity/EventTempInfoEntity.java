/*
 * Response model for template data: data lists ItemArrayInfo records, each holding a content tree
 * of CategoriesContentInfo that nests further categories and ends in ItemInfo leaves. depth and
 * parentId appear on all three levels.
 */
package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventTempInfoEntity extends BaseEntity implements Serializable {

    public List<ItemArrayInfo> data = new ArrayList<ItemArrayInfo>();
    public boolean isSuccess;

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * EventTempInfoEntity.
     */
    public class ItemInfo implements Serializable {
        public int depth;
        public int parentId;
        public String items_id;
        public String title;
        public String score;
        public String value_type;
        public String serious_type;
        public boolean isSelect;
    }

    public class CategoriesContentInfo implements Serializable {
        public int parentId;
        public int depth;
        public String categories_id;
        public String title;
        public List<ItemInfo> items = new ArrayList<ItemInfo>();
        /**
         * Lets a category contain sub-categories to any depth, with items as the leaves at each
         * level.
         */
        public List<CategoriesContentInfo> categories = new ArrayList<CategoriesContentInfo>();
    }

    public class ItemArrayInfo implements Serializable {
        public String templates_id;
        public String title;
        public String hash;
        public String value_type;
        public String kind;
        public String items_count;
        public String created_at;
        public String updated_at;
        public int depth;
        public int parentId;
        public List<CategoriesContentInfo> content = new ArrayList<CategoriesContentInfo>();
    }
}
