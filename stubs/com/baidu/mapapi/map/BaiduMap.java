// Stand-in for the Baidu map SDK (com.baidu.mapapi.map), not served by Maven: a map that draws
// nothing but keeps its status and type; a status change is reported to the listener at once.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private MapStatus mMapStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private int mMapType = MAP_TYPE_NORMAL;
    private OnMapStatusChangeListener mListener;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    BaiduMap() {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mListener = listener;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mMapStatus = update.mStatus;
        OnMapStatusChangeListener listener = mListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(mMapStatus);
            listener.onMapStatusChange(mMapStatus);
            listener.onMapStatusChangeFinish(mMapStatus);
        }
    }
}
