/*
 * Paged ranking of unqualified stores: data carries next_page and an items list, and each store
 * nests the check items it failed, each item with its own unqualified_pic value.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 不合格门店排行（分页）
 */
public class InspectUnqualifiedStoresSort extends BaseEntity {
    public UnqualifiedStoresData data;

    public static class UnqualifiedStoresData {
        public String next_page;
        public List<UnqualifiedStoreSingle> items;

        public static class UnqualifiedStoreSingle {
            public String store_name;
            public String unqualified_pic;
            /**
             * Mirrors InspectUnqualifiedItemsSort with the roles swapped: here items nest under a
             * store.
             */
            public List<UnqualifiedStoreSingleContent> unqualified_items;

            public static class UnqualifiedStoreSingleContent {
                public String item_name;
                public String unqualified_pic;
            }
        }
    }
}
