// Stand-in for the AMap map SDK (com.amap.api.maps), not served by Maven: a camera move.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition mPosition;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
    }
}
