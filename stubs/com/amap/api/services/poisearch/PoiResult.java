// Stand-in for the AMap search SDK (com.amap.api.services.poisearch), not served by Maven: the
// places a PoiSearch found.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private final ArrayList<PoiItem> mPois;

    PoiResult(ArrayList<PoiItem> pois) {
        mPois = pois;
    }

    public ArrayList<PoiItem> getPois() {
        return mPois;
    }
}
