/*
 * Response whose public data list holds one HotDeviceBean per device, each carrying sn and alias
 * strings.
 */
package com.dramerio.model.hotzoneanalysis.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

/**
 * 门店下的热区设备
 */
public class HotDeviceListEntity extends BaseEntity {
    public ArrayList<HotDeviceBean> data;

    public static class HotDeviceBean {
        public String sn;
        public String alias;
    }
}
