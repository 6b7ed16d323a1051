/*
 * data is a plain list of UserDetailEntity, with no Data wrapper.
 */
package com.dramerio.model.thridpart.http.manager.usermanager.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 子账号列表
 */
public class UserEntity extends BaseEntity {
    public List<UserDetailEntity> data;
}
