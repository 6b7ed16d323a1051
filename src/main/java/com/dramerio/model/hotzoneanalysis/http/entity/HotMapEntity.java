/*
 * Response whose data holds a single image url, read as data.url once data is checked.
 */
package com.dramerio.model.hotzoneanalysis.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 热力图图片地址
 */
public class HotMapEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String url;
    }
}
