/*
 * Holds one scan record read through getters. It carries store and commodity identity, a nested
 * Extra for tread pattern and size, image links, a creation time and could_destroy. Every scalar
 * is a String, so numeric use needs parsing. The same class is the payload of both the detail
 * response and the cursor-paged list response.
 */
package com.dramerio.model.thridpart.http.manager.scanoverlay.entity;

import java.util.List;

/**
 * 一条扫码记录；create_time 为秒
 */
public class ScanOverlayGood {
    private String id;
    private String store_id;
    private String store_name;
    private String store_code;
    private String commodity_id;
    private String commodity_name;
    private Extra extra;
    private List<String> images;
    /**
     * Seconds as a string: parse and multiply by 1000 for millisecond APIs, e.g. "60" becomes
     * 60000.
     */
    private String create_time;
    private String could_destroy;

    public String getId() {
        return id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_code() {
        return store_code;
    }

    public String getCommodity_id() {
        return commodity_id;
    }

    public String getCommodity_name() {
        return commodity_name;
    }

    public Extra getExtra() {
        return extra;
    }

    public List<String> getImages() {
        return images;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCould_destroy() {
        return could_destroy;
    }

    /**
     * A separate type from ScanOverlayCommodityListEntity.Extra, with the same two fields but
     * private with getters, so the two cannot be assigned to each other.
     */
    public static class Extra {
        private String tread_pattern;
        private String tread_size;

        public String getTread_pattern() {
            return tread_pattern;
        }

        public String getTread_size() {
            return tread_size;
        }
    }
}
