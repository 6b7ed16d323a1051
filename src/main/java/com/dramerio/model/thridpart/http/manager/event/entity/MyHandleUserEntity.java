/*
 * Adds only an isSuccess flag to BaseEntity, and that flag reads false until set.
 */
package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 认领事件（我来处理）的结果
 */
public class MyHandleUserEntity extends BaseEntity {
    public boolean isSuccess;
}
