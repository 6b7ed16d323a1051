/*
 * Store-list response; data may be null if absent.
 */
package com.dramerio.model.traffic.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 有车流设备的门店 id 列表
 */
public class PassengerStoreEntity extends BaseEntity {
    public List<String> data;
}
