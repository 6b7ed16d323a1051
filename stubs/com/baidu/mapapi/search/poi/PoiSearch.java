// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi), not served by Maven: nearby
// search answered from the stand-in table of places (those within the radius, one page; see
// com.amap.api.services.core.StandInPlaces), delivered asynchronously on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StandInPlaces;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.mLocation == null) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<>();
        // Unlike Baidu's online search, which matches the keyword, this stub ignores mKeyword and
        // keeps every table place within mRadius metres, in table order.
        for (StandInPlaces.Place place : StandInPlaces.PLACES) {
            double distance = StandInPlaces.distance(option.mLocation.latitude, option.mLocation.longitude, place.lat, place.lng);
            if (distance <= option.mRadius) {
                PoiInfo info = new PoiInfo();
                info.uid = place.id;
                info.name = place.name;
                info.address = place.address;
                info.city = place.city;
                info.location = new LatLng(place.lat, place.lng);
                found.add(info);
            }
        }
        int from = Math.min(found.size(), option.mPageNum * option.mPageCapacity);
        int to = Math.min(found.size(), from + option.mPageCapacity);
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, to)));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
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
