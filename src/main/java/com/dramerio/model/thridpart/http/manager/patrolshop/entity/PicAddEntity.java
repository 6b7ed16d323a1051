/*
 * Upload result for a patrol picture: data returns the new pic_id and its url.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 上传巡店图片结果
 */
public class PicAddEntity extends BaseEntity {
    public PicAddData data;

    public static class PicAddData {
        public String pic_id;
        public String url;
    }
}
