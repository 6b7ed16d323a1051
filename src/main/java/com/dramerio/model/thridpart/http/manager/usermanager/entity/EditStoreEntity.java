/*
 * Adds only a boolean isSuccess, false by default.
 */
package com.dramerio.model.thridpart.http.manager.usermanager.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 编辑门店结果
 */
public class EditStoreEntity extends BaseEntity {
    public boolean isSuccess;
}
