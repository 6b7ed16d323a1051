/*
 * Model of one page of POS records: data gives page counters, the current and next cursors and the
 * item list. The same object can also report a deletion, using isDelPos and the list position in
 * deletePosPosition.
 */
package com.dramerio.model.passengeranalyzer.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * POS 流水分页列表，删除结果也用它回传（isDelPos）
 */
public class PosListEntity extends BaseEntity {
    public boolean isDelPos;
    /**
     * -1 means no position has been set.
     */
    public int deletePosPosition = -1;
    private PosItem data;

    public PosItem getData() {
        return data;
    }

    public static class PosItem {
        private String page_count;
        private String current_count;
        private String current_cursor;
        private String next_cursor;
        private List<PosListInfo> items;

        public String getPage_count() {
            return page_count;
        }

        public String getCurrent_count() {
            return current_count;
        }

        public String getCurrent_cursor() {
            return current_cursor;
        }

        public String getNext_cursor() {
            return next_cursor;
        }

        public List<PosListInfo> getItems() {
            return items;
        }
    }
}
