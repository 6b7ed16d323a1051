/*
 * data is a plain list of AnyanStoreInfo, with no Data wrapper.
 */
package com.dramerio.model.thridpart.http.manager.usermanager.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 门店列表
 */
public class AnyanStoreEntity extends BaseEntity {
    public List<AnyanStoreInfo> data;
}
