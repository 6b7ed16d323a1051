/*
 * Levels nest as data.items, then content, then items. The int depth and parentId on every node
 * read 0 until assigned. As a result, a node that was never filled looks the same as one at depth
 * 0 under parent 0, so the filling pass must reach every level.
 */
package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 考评模板树：模板 → 分类 → 考评项；parentId、depth 由客户端按层级填写
 */
public class TempInfoEntity extends BaseEntity {

    public TempData data;
    public boolean isSuccess;

    public static class TempData {
        public List<ItemArrayInfo> items;
    }

    public static class ItemArrayInfo {
        public String templates_id;
        public String title;
        public int depth;
        public int parentId;
        public List<CategoriesContentInfo> content;
    }

    public static class CategoriesContentInfo {
        public String categories_id;
        public String title;
        public int depth;
        public int parentId;
        public List<ItemInfo> items;
    }

    public static class ItemInfo {
        public String items_id;
        public String title;
        public int depth;
        public int parentId;
    }
}
