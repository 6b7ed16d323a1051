/*
 * Adds only a boolean isSuccess, false by default.
 */
package com.dramerio.model.thridpart.http.manager.usermanager.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 添加门店结果
 */
public class AddStoreEntity extends BaseEntity {
    public boolean isSuccess;
}
