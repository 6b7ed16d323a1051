package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * A device channel after an edit.
 */
public class DeviceChannelEntity extends BaseEntity {

    public static class DeviceChannel {

    }
}
