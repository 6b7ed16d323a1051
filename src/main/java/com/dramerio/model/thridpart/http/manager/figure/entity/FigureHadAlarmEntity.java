/*
 * data starts as an empty list, so unless a value is assigned it reads as empty rather than null.
 */
package com.dramerio.model.thridpart.http.manager.figure.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已设置人形告警方案的门店 ID
 */
public class FigureHadAlarmEntity extends BaseEntity {
    public List<String> data = new ArrayList<String>();
}
