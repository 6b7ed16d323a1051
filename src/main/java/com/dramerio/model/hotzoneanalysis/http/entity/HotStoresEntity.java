/*
 * Response whose data is a plain list of store id strings.
 */
package com.dramerio.model.hotzoneanalysis.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

/**
 * 有热区设备的门店 id
 */
public class HotStoresEntity extends BaseEntity {
    public ArrayList<String> data;
}
