/*
 * Reports scan counts per hour, plus current and previous cycle totals, mirroring the per-day
 * response field for field except that buckets are keyed by hour.
 */
package com.dramerio.model.thridpart.http.manager.scanoverlay.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 扫码笔数按小时统计，附本周期与上周期总数
 */
public class ScanOverlayNumByHourResponse extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String current_cycle_count;
        private String previous_cycle_count;
        private List<ListBean> list;

        public String getCurrent_cycle_count() {
            return current_cycle_count;
        }

        public String getPrevious_cycle_count() {
            return previous_cycle_count;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One hour's bucket: the hour and its count, both strings, so "9" and "09" would not
         * compare equal without parsing.
         */
        public static class ListBean {
            private String hour;
            private String count;

            public String getHour() {
                return hour;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
