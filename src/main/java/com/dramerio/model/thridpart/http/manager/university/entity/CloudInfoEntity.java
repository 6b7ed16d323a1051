/*
 * Data declares no fields, so getData() only shows whether a data object was present.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 设备的云回看设置。
 */
public class CloudInfoEntity extends BaseEntity {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
    }
}
