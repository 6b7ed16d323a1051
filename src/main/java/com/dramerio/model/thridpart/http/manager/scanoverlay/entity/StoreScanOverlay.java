/*
 * Gives one store's tally. Unlike the day and hour responses, count is already an int, defaulting
 * to 0 when unset.
 */
package com.dramerio.model.thridpart.http.manager.scanoverlay.entity;

public class StoreScanOverlay {
    private String store_id;
    private String store_name;
    private int count;

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public int getCount() {
        return count;
    }
}
