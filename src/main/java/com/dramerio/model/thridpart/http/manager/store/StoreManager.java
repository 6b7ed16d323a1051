/*
 * Sends two store-related POST requests through Volley and reports each outcome on EventBus rather
 * than through a callback. A parsed entity is posted with isSuccess true when its code is "0" and
 * false otherwise, and a request failure posts a new empty entity with isSuccess false.
 * Subscribers can tell outcomes apart only by isSuccess, and the empty failure entity carries no
 * server code. StoreManager is a lazily created singleton with a private constructor.
 */
package com.dramerio.model.thridpart.http.manager.store;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.CustomStoreListEntity;
import com.dramerio.model.thridpart.http.entity.DeviceImgEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class StoreManager {
	
	private static StoreManager instance;
	
	private StoreManager(){
		
	}
	
	/**
	 * The outer null check skips the lock once the instance exists, and the inner check under the
	 * class lock stops two threads that both saw null from each creating an instance.
	 */
	public static StoreManager getInstance(){
		if(instance == null){
			synchronized (StoreManager.class) {
				if(instance == null){
					instance = new StoreManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Passes nameValueUtils.params to the POST request, so a null nameValueUtils throws before
	 * anything is queued.
	 */
	public void getCustomStoreList(NameValueUtils nameValueUtils) {
		HttpRequest<CustomStoreListEntity> httpRequest = new HttpRequest<CustomStoreListEntity>(new HttpRequest.RequestListener<CustomStoreListEntity>() {
			// Holds a rejected response only long enough to flag and post it, while the success
			// branch flags the response directly.
			CustomStoreListEntity customStoreListEntity;

			@Override
			public void onRequestSuccess(CustomStoreListEntity response) {
				if (response.getCode().equals("0")) {
					response.isSuccess = true;
					EventBus.getDefault().post(response);
				} else {
					customStoreListEntity = response;
					customStoreListEntity.isSuccess = false;
					EventBus.getDefault().post(customStoreListEntity);
				}
			}

			// A network failure posts an empty entity with isSuccess false.
			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				CustomStoreListEntity failed = new CustomStoreListEntity();
				failed.isSuccess = false;
				EventBus.getDefault().post(failed);
			}
		});
		Request<CustomStoreListEntity> request = httpRequest.createGsonRequestByPost(
				Common.urlGetCustomStoreList(), nameValueUtils.params, null,
				new TypeToken<CustomStoreListEntity>() {
				});
		HttpManager.getInstance().getRequestQueue().add(request);
	}
	
	/**
	 * Follows the same flow as getCustomStoreList with the device-image URL and DeviceImgEntity,
	 * so subscribers tell the two results apart by event type.
	 */
	public void getDeviceImgList(NameValueUtils nameValueUtils) {
		HttpRequest<DeviceImgEntity> httpRequest = new HttpRequest<DeviceImgEntity>(new HttpRequest.RequestListener<DeviceImgEntity>() {
			DeviceImgEntity imgEntity;
			
			@Override
			public void onRequestSuccess(DeviceImgEntity response) {
				if (response.getCode().equals("0")) {
					response.isSuccess = true;
					EventBus.getDefault().post(response);
				} else {
					imgEntity = response;
					imgEntity.isSuccess = false;
					EventBus.getDefault().post(imgEntity);
				}
			}
			
			// A network failure posts an empty entity with isSuccess false.
			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				DeviceImgEntity failed = new DeviceImgEntity();
				failed.isSuccess = false;
				EventBus.getDefault().post(failed);
			}
		});
		Request<DeviceImgEntity> request = httpRequest.createGsonRequestByPost(
				Common.urlGetStoreDeviceImg(), nameValueUtils.params, null,
				new TypeToken<DeviceImgEntity>() {
				});
		HttpManager.getInstance().getRequestQueue().add(request);
	}

}
