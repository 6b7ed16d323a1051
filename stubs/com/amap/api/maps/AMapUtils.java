// Stand-in for the AMap map SDK (com.amap.api.maps), not served by Maven: distance between points.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.StandInPlaces;

public class AMapUtils {
    /** in metres */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        return (float) StandInPlaces.distance(start.latitude, start.longitude, end.latitude, end.longitude);
    }
}
