/*
 * Holds statistics on unqualified pictures: a total, most and least entries by store and by item,
 * and daily trend lists per store and per item, each trend a list of date and count pairs. All
 * state is private and reached through plain getters and setters that store and return references
 * as they are. The nested types are non-static inner classes, so each instance belongs to an
 * enclosing instance, and code that builds them by hand must write outer.new Inner().
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Extends BaseEntity and adds only the private data field below.
 */
public class InspectStoresStatisticEntity extends BaseEntity {

    /**
     * data : {"total_unqualified_pic":"0","most_unqualified_store":{"store_name":"","unqualified_pic":"0"},"least_unqualified_store":{"store_name":"","unqualified_pic":""},"most_unqualified_item":{"item_name":"","unqualified_pic":""},"least_unqualified_item":{"item_name":"","unqualified_pic":""},"daily_trend":{"by_store":[{"store_name":"门店名1","list":[{"date":"2017-09-28","unqualified_pic":"1"},{"date":"2017-09-28","unqualified_pic":"1"}]},{"store_name":"门店名1","list":[{"date":"2017-09-28","unqualified_pic":"1"},{"date":"2017-09-28","unqualified_pic":"1"}]}],"by_item":[{"item_name":"巡店项1","list":[{"date":"2017-09-28","unqualified_pic":"1"},{"date":"2017-09-28","unqualified_pic":"1"}]},{"item_name":"巡店项2","list":[{"date":"2017-09-28","unqualified_pic":"1"},{"date":"2017-09-28","unqualified_pic":"1"}]}]}}
     */

    private UnqualifiedData data;

    /**
     * Returns null until the field has been set.
     */
    public UnqualifiedData getData() {
        return data;
    }

    /**
     * Replaces the whole statistics object; the previous one is no longer referenced by this
     * entity.
     */
    public void setData(UnqualifiedData data) {
        this.data = data;
    }

    /**
     * Inner class of the entity: creating one needs an InspectStoresStatisticEntity, for example
     * entity.new UnqualifiedData().
     */
    public class UnqualifiedData {
        /**
         * total_unqualified_pic : 0
         * most_unqualified_store : {"store_name":"","unqualified_pic":"0"}
         * least_unqualified_store : {"store_name":"","unqualified_pic":""}
         * most_unqualified_item : {"item_name":"","unqualified_pic":""}
         * least_unqualified_item : {"item_name":"","unqualified_pic":""}
         * daily_trend : {"by_store":[{"store_name":"门店名1","list":[{"date":"2017-09-28","unqualified_pic":"1"},{"date":"2017-09-28","unqualified_pic":"1"}]},{"store_name":"门店名1","list":[{"date":"2017-09-28","unqualified_pic":"1"},{"date":"2017-09-28","unqualified_pic":"1"}]}],"by_item":[{"item_name":"巡店项1","list":[{"date":"2017-09-28","unqualified_pic":"1"},{"date":"2017-09-28","unqualified_pic":"1"}]},{"item_name":"巡店项2","list":[{"date":"2017-09-28","unqualified_pic":"1"},{"date":"2017-09-28","unqualified_pic":"1"}]}]}
         */

        private String total_unqualified_pic;
        /**
         * The most and least store fields share UnqualifiedStore and the item pair shares
         * UnqualifiedItem, so a change to either type affects both fields of its pair.
         */
        private UnqualifiedStore most_unqualified_store;
        private UnqualifiedStore least_unqualified_store;
        private UnqualifiedItem most_unqualified_item;
        private UnqualifiedItem least_unqualified_item;
        private DailyTrend daily_trend;

        public String getTotal_unqualified_pic() {
            return total_unqualified_pic;
        }

        public void setTotal_unqualified_pic(String total_unqualified_pic) {
            this.total_unqualified_pic = total_unqualified_pic;
        }

        public UnqualifiedStore getMost_unqualified_store() {
            return most_unqualified_store;
        }

        public void setMost_unqualified_store(UnqualifiedStore most_unqualified_store) {
            this.most_unqualified_store = most_unqualified_store;
        }

        public UnqualifiedStore getLeast_unqualified_store() {
            return least_unqualified_store;
        }

        public void setLeast_unqualified_store(UnqualifiedStore least_unqualified_store) {
            this.least_unqualified_store = least_unqualified_store;
        }

        public UnqualifiedItem getMost_unqualified_item() {
            return most_unqualified_item;
        }

        public void setMost_unqualified_item(UnqualifiedItem most_unqualified_item) {
            this.most_unqualified_item = most_unqualified_item;
        }

        public UnqualifiedItem getLeast_unqualified_item() {
            return least_unqualified_item;
        }

        public void setLeast_unqualified_item(UnqualifiedItem least_unqualified_item) {
            this.least_unqualified_item = least_unqualified_item;
        }

        /**
         * Null until set, so check before calling getBy_store or getBy_item.
         */
        public DailyTrend getDaily_trend() {
            return daily_trend;
        }

        public void setDaily_trend(DailyTrend daily_trend) {
            this.daily_trend = daily_trend;
        }

        /**
         * Built by hand as data.new UnqualifiedStore(), since it is an inner class of
         * UnqualifiedData.
         */
        public class UnqualifiedStore {
            /**
             * store_name :
             * unqualified_pic : 0
             */

            private String store_name;
            private String unqualified_pic;

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            /**
             * The sample above has "0" for one store and an empty string for another, so a caller
             * converting with Integer.parseInt must catch NumberFormatException or test for empty
             * text first.
             */
            public String getUnqualified_pic() {
                return unqualified_pic;
            }

            public void setUnqualified_pic(String unqualified_pic) {
                this.unqualified_pic = unqualified_pic;
            }
        }

        public class UnqualifiedItem {
            /**
             * item_name :
             * unqualified_pic :
             */

            private String item_name;
            /**
             * Not in the sample above; it starts null and holds only what setAI or the parser puts
             * there.
             */
            private String AI;
            private String unqualified_pic;

            public String getItem_name() {
                return item_name;
            }

            public void setItem_name(String item_name) {
                this.item_name = item_name;
            }

            public String getAI() {
                return AI;
            }

            public void setAI(String AI) {
                this.AI = AI;
            }

            public String getUnqualified_pic() {
                return unqualified_pic;
            }

            public void setUnqualified_pic(String unqualified_pic) {
                this.unqualified_pic = unqualified_pic;
            }
        }

        /**
         * Groups the two trend lists; both start null, so a caller must check before iterating.
         */
        public class DailyTrend {
            private List<DailyTrendByStore> by_store;
            private List<DailyTrendByItem> by_item;

            /**
             * Hands back the stored list itself, so adding to or removing from it changes this
             * object.
             */
            public List<DailyTrendByItem> getBy_item() {
                return by_item;
            }

            public void setBy_item(List<DailyTrendByItem> by_item) {
                this.by_item = by_item;
            }

            public List<DailyTrendByStore> getBy_store() {
                return by_store;
            }

            public void setBy_store(List<DailyTrendByStore> by_store) {
                this.by_store = by_store;
            }

            /**
             * Inner class of DailyTrend, which is itself inner to UnqualifiedData, so building one
             * by hand takes two enclosing instances.
             */
            public class DailyTrendByStore {
                /**
                 * store_name : 门店名1
                 * list : [{"date":"2017-09-28","unqualified_pic":"1"},{"date":"2017-09-28","unqualified_pic":"1"}]
                 */

                private String store_name;
                /**
                 * Entries stay in list order and are not merged by date; the sample above repeats
                 * one date twice, giving two separate elements.
                 */
                private List<DailyTrendItem> list;

                public String getStore_name() {
                    return store_name;
                }

                public void setStore_name(String store_name) {
                    this.store_name = store_name;
                }

                public List<DailyTrendItem> getList() {
                    return list;
                }

                public void setList(List<DailyTrendItem> list) {
                    this.list = list;
                }

            }

            public class DailyTrendByItem {
                /**
                 * item_name : 巡店项1
                 * list : [{"date":"2017-09-28","unqualified_pic":"1"},{"date":"2017-09-28","unqualified_pic":"1"}]
                 */

                private String item_name;
                /**
                 * Same extra field as UnqualifiedItem.AI, and absent from the sample above.
                 */
                private String AI;
                /**
                 * Uses the same DailyTrendItem type as the store trend, so both trends share one
                 * row format.
                 */
                private List<DailyTrendItem> list;

                public String getItem_name() {
                    return item_name;
                }

                public void setItem_name(String item_name) {
                    this.item_name = item_name;
                }

                public String getAI() {
                    return AI;
                }

                public void setAI(String AI) {
                    this.AI = AI;
                }

                public List<DailyTrendItem> getList() {
                    return list;
                }

                public void setList(List<DailyTrendItem> list) {
                    this.list = list;
                }

            }
        }

        /**
         * Declared on UnqualifiedData rather than on DailyTrend, so both trend classes reach it
         * through the enclosing scope and a hand-built one needs only an UnqualifiedData instance.
         */
        public class DailyTrendItem {
            /**
             * date : 2017-09-28
             * unqualified_pic : 1
             */

            private String date;
            /**
             * Date and count are both kept as text, with no parsing or validation here.
             */
            private String unqualified_pic;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getUnqualified_pic() {
                return unqualified_pic;
            }

            public void setUnqualified_pic(String unqualified_pic) {
                this.unqualified_pic = unqualified_pic;
            }
        }
    }
}
