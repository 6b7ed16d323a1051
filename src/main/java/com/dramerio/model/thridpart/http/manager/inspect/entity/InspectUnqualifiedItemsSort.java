/*
 * Paged ranking of unqualified check items: data carries next_page and an items list, and each
 * item nests the stores it failed in, each store with its own unqualified_pic value.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 不合格检查项排行（分页）
 */
public class InspectUnqualifiedItemsSort extends BaseEntity {
    public UnqualifiedItemsData data;

    public static class UnqualifiedItemsData {
        public String next_page;
        public List<UnqualifiedItemSingle> items;

        public static class UnqualifiedItemSingle {
            public String item_name;
            public String unqualified_pic;
            /**
             * Mirrors InspectUnqualifiedStoresSort with the roles swapped: here stores nest under
             * an item.
             */
            public List<UnqualifiedItemSingleContent> unqualified_stores;

            public static class UnqualifiedItemSingleContent {
                public String store_name;
                public String unqualified_pic;
            }
        }
    }
}
