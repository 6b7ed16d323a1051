/*
 * Wraps a single ScanOverlayGood as data, the same record type the cursor-paged list holds.
 */
package com.dramerio.model.thridpart.http.manager.scanoverlay.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class ScanOverlayGoodDetailResponse extends BaseEntity {
    private ScanOverlayGood data;

    public ScanOverlayGood getData() {
        return data;
    }
}
