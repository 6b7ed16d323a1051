/*
 * Carries only an isSuccess flag beyond what BaseEntity holds.
 */
package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 关闭 TF 卡录像结果
 */
public class CloseTFCardEntity extends BaseEntity {
    public boolean isSuccess;
}
