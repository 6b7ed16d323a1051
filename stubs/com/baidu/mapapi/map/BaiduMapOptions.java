// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), not served by Maven: options of a map view
// (kept; the stand-in map draws no controls).
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    boolean mZoomControlsEnabled = true;
    boolean mScaleControlEnabled = true;
    boolean mZoomGesturesEnabled = true;

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        mScaleControlEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomGesturesEnabled(boolean enabled) {
        mZoomGesturesEnabled = enabled;
        return this;
    }
}
