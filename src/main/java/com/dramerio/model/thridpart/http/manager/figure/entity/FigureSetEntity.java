/*
 * Wraps a page of FigureSetItemEntity rows in data.list; no paging marker is held here.
 */
package com.dramerio.model.thridpart.http.manager.figure.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 人形告警方案列表（分页）
 */
public class FigureSetEntity extends BaseEntity {
    public FigureSetData data;

    public static class FigureSetData {
        public List<FigureSetItemEntity> list;
    }
}
