/*
 * Holds the string data.video_url. Check getData() for null before reading it.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 视频的签名播放地址。
 */
public class SignedUrlResponse extends BaseEntity {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String video_url;
    }
}
