/*
 * Wraps one FigureItemEntity in data, the same type used for each row of the alarm list.
 */
package com.dramerio.model.thridpart.http.manager.figure.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 一条人形告警的详情
 */
public class FigureAlarmDetailEntity extends BaseEntity {
    public FigureItemEntity data;
}
