/*
 * Lists the user's hot-area devices; each entry names an NVR and one of its channels by string id.
 */
package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 用户的热区设备
 */
public class HotDeviceEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public List<HotAreaBean> hot_area;

        public static class HotAreaBean {
            public String nvr_id;
            public String nvr_channel_id;
        }
    }
}
