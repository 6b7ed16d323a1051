/*
 * Holds the current mirror setting, a coding value and the array of settings the device supports,
 * all strings.
 */
package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 画面镜像设置
 */
public class VideoMirrorEntity extends BaseEntity {
    public VideoMirrorBean data;

    public static class VideoMirrorBean {
        // 当前设置，如 closed、center
        public String mirror;
        public String coding;
        public String[] support_list;
    }
}
