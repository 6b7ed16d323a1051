/*
 * Background image url with its height and width. The sizes arrive as strings, so parse them
 * before scaling zone points.
 */
package com.dramerio.model.hotzoneanalysis.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 热区设备的背景图（图片地址与原图尺寸）
 */
public class BackImageEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String back_img;
        public String back_img_height;
        public String back_img_width;
    }
}
