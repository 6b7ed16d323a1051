/*
 * An isSuccess flag plus a list of items, each pairing a device_id with its pic_path.
 */
package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 门店设备封面图
 */
public class DeviceImgEntity extends BaseEntity {
    public boolean isSuccess;
    public List<Item> data;

    public static class Item {
        public String device_id;
        public String pic_path;
    }
}
