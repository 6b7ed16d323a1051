// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), not served by Maven: a camera move.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus mStatus;

    MapStatusUpdate(MapStatus status) {
        mStatus = status;
    }
}
