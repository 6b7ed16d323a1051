/*
 * BaseEntity response whose data holds a single pair of ids, play_device_auto_id and
 * play_channel_id, both as strings.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;

public class GetPlayDeviceEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String play_device_auto_id;
        public String play_channel_id;
    }
}
