// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode), not served by Maven: the
// address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final String mAddress;

    ReverseGeoCodeResult(String address) {
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }
}
