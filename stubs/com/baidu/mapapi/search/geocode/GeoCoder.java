// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode), not served by Maven: reverse
// geocoding answered from the stand-in table of places (the nearest place's address, see
// com.amap.api.services.core.StandInPlaces), delivered asynchronously on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StandInPlaces;

public class GeoCoder {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.mLocation == null) {
            return false;
        }
        StandInPlaces.Place place = StandInPlaces.nearest(option.mLocation.latitude, option.mLocation.longitude);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(place.address);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
