/*
 * Carries only an isSuccess flag beyond what BaseEntity holds.
 */
package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 摄像头审核结果
 */
public class CameraAuditEntity extends BaseEntity {
    public boolean isSuccess;
}
