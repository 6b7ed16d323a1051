/*
 * A response wrapper over BaseEntity whose data object carries four int counts. The fields have
 * getters only and no constructor, so only reflection can fill them, and a field missing from the
 * input stays 0.
 */
package com.dramerio.model.event.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 事件数量（我的、待处理、全部、已删除）
 */
public class EventCountEntity extends BaseEntity {

    /**
     * Stays null when nothing fills it, so check getData() before using it.
     */
    private EventCount data;

    public EventCount getData() {
        return data;
    }

    public static class EventCount {
        private int my;
        private int wait;
        private int all;
        private int destroy;

        public int getMy() {
            return my;
        }

        public int getWait() {
            return wait;
        }

        public int getAll() {
            return all;
        }

        public int getDestroy() {
            return destroy;
        }
    }
}
