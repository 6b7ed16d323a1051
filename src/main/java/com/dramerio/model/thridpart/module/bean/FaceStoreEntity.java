/*
 * Response model whose data list holds group entries, each pairing a group_id with its group_name.
 */
package com.dramerio.model.thridpart.module.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 人脸门店（分组）列表
 */
public class FaceStoreEntity extends BaseEntity {

    public List<FaceStoreBean> data;

    public static class FaceStoreBean {
        public String group_id;
        public String group_name;
    }
}
