// Stand-in for the AMap location SDK (com.amap.api.location), not served by Maven: a locator that
// reports the location set for the run (see StandInPlaces) on the main thread, once per interval
// until stopped.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StandInPlaces;

/**
 * Fixes come from StandInPlaces.currentLocation on a main-thread timer rather than from device or
 * network positioning as in the real AMap client, and they carry only latitude, longitude and
 * time.
 */
public class AMapLocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted = false;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted || mListener == null) {
                return;
            }
            double[] here = StandInPlaces.currentLocation();
            AMapLocation location = new AMapLocation("standin");
            location.setLatitude(here[0]);
            location.setLongitude(here[1]);
            location.setTime(System.currentTimeMillis());
            mListener.onLocationChanged(location);
            if (mStarted) {
                mHandler.postDelayed(this, mOption.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }
}
