/*
 * Response whose data is a list of Devices; getData returns that list itself, not a copy.
 */
package com.dramerio.model.leavepost.http.entity;

import com.dramerio.model.leavepost.db.bean.Devices;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 方案监测的设备通道（plan/device/all）
 */
public class GuardDeviceEntity extends BaseEntity {

    private List<Devices> data;

    public List<Devices> getData() {
        return data;
    }
}
