package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Token to share a device's video.
 */
public class VideoShareTokenEnity extends BaseEntity {

}
