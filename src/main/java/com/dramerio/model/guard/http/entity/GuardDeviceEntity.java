/*
 * Response entity whose data wraps the device list under items. Callers reach it through
 * getData().getItems(); nothing here turns a missing data or items into an empty list.
 */
package com.dramerio.model.guard.http.entity;

import com.dramerio.model.guard.db.bean.Devices;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 方案监测的设备通道（plan/device/all）
 */
public class GuardDeviceEntity extends BaseEntity {

    private GuardDevices data;

    public GuardDevices getData() {
        return data;
    }

    public static class GuardDevices {
        private List<Devices> items;

        public List<Devices> getItems() {
            return items;
        }
    }
}
