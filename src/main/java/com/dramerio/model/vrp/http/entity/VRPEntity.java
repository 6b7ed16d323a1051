/*
 * Response wrapper that adds a data field holding a VRPDate on top of the BaseEntity fields.
 */
package com.dramerio.model.vrp.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 按事件类型的处理情况统计（event/vrp）
 */
public class VRPEntity extends BaseEntity {
    private VRPDate data;

    public VRPDate getData() {
        return data;
    }
}
