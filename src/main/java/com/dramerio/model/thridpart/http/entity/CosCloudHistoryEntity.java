/*
 * Holds a list of cloud clips, each with a long start_utc and an uploadinfo string.
 */
package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 云存储录像片段
 */
public class CosCloudHistoryEntity extends BaseEntity {
    public List<Cloud> data;

    public static class Cloud {
        public long start_utc;
        public String uploadinfo;
    }
}
