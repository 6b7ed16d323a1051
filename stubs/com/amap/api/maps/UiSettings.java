// Stand-in for the AMap map SDK (com.amap.api.maps), not served by Maven: the map's controls (kept;
// the stand-in map draws none).
package com.amap.api.maps;

public class UiSettings {
    private boolean mZoomControlsEnabled = true;
    private boolean mScaleControlsEnabled = false;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        mScaleControlsEnabled = enabled;
    }
}
