/*
 * Result of opening TF card recording, with a success flag.
 */
package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 开启 TF 卡录像结果
 */
public class OpenTFCardEntity extends BaseEntity {
    public boolean isSuccess;
}
