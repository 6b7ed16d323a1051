/*
 * Lists stores as id and name pairs in data; hasAlarm starts false for every store until it is
 * marked.
 */
package com.dramerio.model.thridpart.http.manager.figure.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 可设置人形告警方案的门店；hasAlarm 由客户端按已有方案标记
 */
public class FigureStoreEntity extends BaseEntity {
    public List<FigureStoretData> data;

    public static class FigureStoretData implements Serializable {
        public String store_id;
        public String store;
        public boolean hasAlarm;
    }
}
