package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 进店客流设备
 */
public class EntryDeviceEntity extends BaseEntity {

}
