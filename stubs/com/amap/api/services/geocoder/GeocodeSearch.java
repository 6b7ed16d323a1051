// Stand-in for the AMap search SDK (com.amap.api.services.geocoder), not served by Maven: reverse
// geocoding answered from the stand-in table of places (the nearest place's address), delivered
// asynchronously on the main thread with the SDK's success code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StandInPlaces;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final int CODE_SUCCESS = 1000;

    private OnGeocodeSearchListener mListener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        StandInPlaces.Place place = StandInPlaces.nearest(query.getPoint().getLatitude(), query.getPoint().getLongitude());
        final RegeocodeResult result = new RegeocodeResult(query,
                new RegeocodeAddress(place.address, place.province, place.city, place.district));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRegeocodeSearched(result, CODE_SUCCESS);
                }
            }
        });
    }
}
