// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode), not served by Maven: a
// reverse-geocoding request.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng mLocation;

    public ReverseGeoCodeOption location(LatLng location) {
        mLocation = location;
        return this;
    }
}
