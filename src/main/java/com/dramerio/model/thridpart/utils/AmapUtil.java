/*
 * Wraps the AMap SDK for one shared location session, map camera moves and nearby place searches.
 * startLocation builds and starts a single location client that reports to the given listener.
 * stopLocation stops and destroys that client and clears the field, so a later start builds a
 * fresh one. The map and search methods keep no state of their own.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.frame.lib.constant.FrameConstant;

public class AmapUtil {
	private static AmapUtil mInstance;
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;

	/**
	 * 单例管理必备
	 */
	private AmapUtil() {
	}

	public static AmapUtil getInstance() {
		if (mInstance == null) {
			mInstance = new AmapUtil();
		}
		return mInstance;
	}

	/**
	 * Only acts when no client exists, so a second call before stopLocation is ignored along with
	 * its listener; to switch listeners, stop first. Fixes arrive every 1000 ms in high-accuracy
	 * mode.
	 */
	public void startLocation(AMapLocationListener mLocationListener) {
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(FrameConstant.appCon);
			mLocationClient.setLocationListener(mLocationListener);
			mLocationOption = new AMapLocationClientOption();
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mLocationOption.setInterval(1000);
			mLocationClient.setLocationOption(mLocationOption);
			// 启动定位
			mLocationClient.startLocation();
		}
	}

	public void stopLocation() {
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient = null;
	}

	public void showMap(Context mContext, AMap aMap, LatLng sourceLatLng) {
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sourceLatLng, 16f));
	} 

	/**
	 * Searches asynchronously for the keyword 商铺 within 1000 metres of the given point. It asks
	 * for the first page (index 0) of up to 20 results, and the results arrive on the listener.
	 */
	public void searchNeayBy(Context mContext, double latitude, double longtitude, PoiSearch.OnPoiSearchListener mOnPoiSearchListener) {
		LatLonPoint lp = new LatLonPoint(latitude, longtitude);
		PoiSearch.Query mQuery = new PoiSearch.Query("商铺", "", "");
		mQuery.setPageSize(20);
		mQuery.setPageNum(0);
		PoiSearch mPoiSearch = new PoiSearch(mContext, mQuery);
		mPoiSearch.setOnPoiSearchListener(mOnPoiSearchListener); 
		mPoiSearch.setBound(new PoiSearch.SearchBound(lp, 1000, true));
		mPoiSearch.searchPOIAsyn();
	}

}
