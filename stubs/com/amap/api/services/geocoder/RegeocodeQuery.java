// Stand-in for the AMap search SDK (com.amap.api.services.geocoder), not served by Maven: a
// reverse-geocoding request.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint mPoint;
    private final float mRadius;
    private final String mLatLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
        mRadius = radius;
        mLatLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }
}
