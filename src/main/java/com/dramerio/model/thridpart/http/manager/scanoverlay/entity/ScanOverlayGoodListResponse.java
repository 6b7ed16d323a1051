/*
 * Holds one cursor-paged batch of ScanOverlayGood records. next_cursor is a string token returned
 * alongside items, unlike the page numbers of ScanOverlayCommodityListEntity.
 */
package com.dramerio.model.thridpart.http.manager.scanoverlay.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

public class ScanOverlayGoodListResponse extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Kept as an opaque string; it is not parsed here.
         */
        private String next_cursor;
        private ArrayList<ScanOverlayGood> items;

        public String getNext_cursor() {
            return next_cursor;
        }

        public ArrayList<ScanOverlayGood> getItems() {
            return items;
        }
    }
}
