// Stand-in for the AMap map SDK (com.amap.api.maps), not served by Maven: a map that draws nothing
// but keeps its camera position and type; a camera move is reported to the camera listener at once.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private int mMapType = MAP_TYPE_NORMAL;
    private OnCameraChangeListener mOnCameraChangeListener;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    AMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public void animateCamera(CameraUpdate update) {
        mCameraPosition = update.mPosition;
        OnCameraChangeListener listener = mOnCameraChangeListener;
        if (listener != null) {
            listener.onCameraChange(mCameraPosition);
            listener.onCameraChangeFinish(mCameraPosition);
        }
    }
}
