/*
 * data is a plain list of RoleInfo, with no Data wrapper.
 */
package com.dramerio.model.thridpart.http.manager.usermanager.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 角色列表
 */
public class RoleEntity extends BaseEntity {
    public List<RoleInfo> data;
}
