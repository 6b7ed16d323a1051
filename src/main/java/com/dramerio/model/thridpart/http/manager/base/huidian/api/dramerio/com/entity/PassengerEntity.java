/*
 * A nested list of entries, each carrying an int enter_count, reachable through
 * getData().getList().
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 门店客流明细
 */
public class PassengerEntity extends BaseEntity {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * A primitive int, so an unset value reads 0 rather than null.
             */
            public int enter_count;

            public int getEnter_count() {
                return enter_count;
            }
        }
    }
}
