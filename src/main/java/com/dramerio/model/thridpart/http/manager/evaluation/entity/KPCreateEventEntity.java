/*
 * Holds one event_id under data; its only constructor stores a given code through the inherited
 * setCode.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class KPCreateEventEntity extends BaseEntity {

    public Data data;

    public static class Data {
        public String event_id;
    }

    public KPCreateEventEntity(String code) {
        setCode(code);
    }
}
