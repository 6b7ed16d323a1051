/*
 * Gson target for the property list response: the status code and message come from BaseEntity,
 * and the properties come from data.
 */
package com.dramerio.model.vrp.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class EventPropertyEntity extends BaseEntity {
    private List<EventProperty> data;

    public List<EventProperty> getData() {
        return data;
    }

    public void setData(List<EventProperty> data) {
        this.data = data;
    }
}
