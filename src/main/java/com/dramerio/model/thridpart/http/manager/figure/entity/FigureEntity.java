/*
 * Wraps the alarm list as data.list of FigureItemEntity rows, with no paging fields here.
 */
package com.dramerio.model.thridpart.http.manager.figure.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 人形告警列表
 */
public class FigureEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<FigureItemEntity> list;
    }
}
