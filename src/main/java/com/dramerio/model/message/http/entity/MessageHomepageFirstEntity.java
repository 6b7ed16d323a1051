/*
 * Same per-category payload, keyed by name; LinkedHashMap keeps keys in insertion order.
 */
package com.dramerio.model.message.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.LinkedHashMap;

public class MessageHomepageFirstEntity extends BaseEntity {

    public LinkedHashMap<String, MessageItemInfo> data;
}
