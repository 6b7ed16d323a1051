package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 批量校验通道
 */
public class DeviceChannelBatchCheckEntity extends BaseEntity {

}
