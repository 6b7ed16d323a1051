package com.dramerio.model.store.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Live or playback address of a device.
 */
public class StorePlayEntity extends BaseEntity {

}
