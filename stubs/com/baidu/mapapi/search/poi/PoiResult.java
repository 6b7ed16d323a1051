// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi), not served by Maven: the places
// a PoiSearch found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> mPois;

    PoiResult(List<PoiInfo> pois) {
        mPois = pois;
        if (pois.isEmpty()) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public List<PoiInfo> getAllPoi() {
        return mPois;
    }
}
