/*
 * Wraps Baidu location, map camera and nearby place search behind one lazily created shared
 * instance. init starts a fresh LocationClient that reports fixes to the given listener, and stop
 * tears it down again. initSearch must run before searchNeayBy, whose results go to the listener
 * set there. showMap only moves the map it is given and keeps no state.
 */
package com.dramerio.library.model.attendance.utils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.frame.lib.constant.FrameConstant;

/**
 * 百度定位、地图和周边搜索：考勤页与考勤地图页共用
 */
public class BaiduUtil {

    /** 周边搜索半径（米） */
    private static final int NEARBY_RADIUS = 1000;
    /**
     * Zoom level passed to the map when centering on a point.
     */
    private static final float MAP_ZOOM = 17f;

    /**
     * Created on the first getInstance call; the synchronized accessor keeps two first calls on
     * different threads from making two instances.
     */
    private static BaiduUtil mInstance;

    private LocationClient mLocationClient;
    private BDLocationListener mLocationListener;
    private PoiSearch mPoiSearch;

    public static synchronized BaiduUtil getInstance() {
        if (mInstance == null) {
            mInstance = new BaiduUtil();
        }
        return mInstance;
    }

    /**
     * 开始定位，定位结果交给 listener（每次 init 使用新的定位客户端）
     */
    public void init(BDLocationListener listener) {
        // Stopping first unregisters the previous listener, so repeated init calls do not leave an
        // older client still reporting fixes.
        stop();
        mLocationClient = new LocationClient(FrameConstant.appCon);
        LocationClientOption option = new LocationClientOption();
        // Scan span of 1000, which the Baidu SDK reads as milliseconds between repeated fixes.
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        mLocationListener = listener;
        mLocationClient.registerLocationListener(listener);
        mLocationClient.start();
    }

    /**
     * With no client this only clears the listener field, so it may be called repeatedly.
     */
    public void stop() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            if (mLocationListener != null) {
                mLocationClient.unRegisterLocationListener(mLocationListener);
            }
            mLocationClient = null;
        }
        mLocationListener = null;
    }

    /**
     * 地图移到该点
     */
    public void showMap(BaiduMap baiduMap, double lat, double lng) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), MAP_ZOOM));
    }

    public void initSearch(OnGetPoiSearchResultListener listener) {
        // Destroying the old search object means only one exists and only the newest listener
        // receives results.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(listener);
    }

    /**
     * 搜索该点周边的地点，结果交给 initSearch 设置的监听
     */
    public void searchNeayBy(double lat, double lng) {
        // Before initSearch this returns silently and no callback ever comes.
        if (mPoiSearch == null) {
            return;
        }
        // Searches a fixed keyword within 1000 m of the point and asks for the first page only.
        mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("门店").location(new LatLng(lat, lng)).radius(NEARBY_RADIUS).pageNum(0));
    }
}
