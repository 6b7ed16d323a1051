/*
 * Returns the uploaded image's location as data.url, a single string.
 */
package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 图片上传结果
 */
public class UploadImageEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String url;
    }
}
