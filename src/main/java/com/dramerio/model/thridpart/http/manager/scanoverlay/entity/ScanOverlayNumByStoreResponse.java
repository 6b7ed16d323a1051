/*
 * Lists per-store scan tallies as StoreScanOverlay entries inside data.list, read only through
 * getters.
 */
package com.dramerio.model.thridpart.http.manager.scanoverlay.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

/**
 * 各门店扫码笔数
 */
public class ScanOverlayNumByStoreResponse extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<StoreScanOverlay> list;

        public ArrayList<StoreScanOverlay> getList() {
            return list;
        }
    }
}
