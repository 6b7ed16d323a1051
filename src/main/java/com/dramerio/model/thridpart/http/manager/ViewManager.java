/*
 * Provides a lazily created singleton that sends two GET requests through the shared Volley
 * request queue, each parsed with Gson into a ViewMultilevelEntity. On a response whose code is
 * "0", dealExtend fills the child lists before the caller's onSuccess runs. Any other code becomes
 * a VolleyEntity carrying the response's code and message and goes to the same onFailed path as a
 * network failure.
 */
package com.dramerio.model.thridpart.http.manager;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.entity.ViewMultilevelEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class ViewManager {

	private static ViewManager instance;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ViewManager getInstance() {
		if (null == instance) {
			instance = new ViewManager();
		}
		return instance;
	}
	
	public void requestMultiLevelDevice(final BaseIF<ViewMultilevelEntity> base) {
		HttpRequest<ViewMultilevelEntity> httpRequest = new HttpRequest<ViewMultilevelEntity>(new HttpRequest.RequestListener<ViewMultilevelEntity>() {
			@Override
			public void onRequestSuccess(ViewMultilevelEntity response) {
				// Throws if getCode() returns null. dealExtend must run before onSuccess so that
				// the caller receives filled extend lists.
				if (response.getCode().equals("0")) {
					response.dealExtend();
					base.onSuccess(response);
				} else {
					onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
				}
			}
			
			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				base.onFailed(volleyEntity);
			}
		});

		Request<ViewMultilevelEntity> request = httpRequest.createGsonRequestByGet(Common.urlrequestMultiLevelDevice(), new TypeToken<ViewMultilevelEntity>(){});
		HttpManager.getInstance().getRequestQueue().add(request);
	}
	
	/**
	 * Same flow as requestMultiLevelDevice, apart from the URL taken from Common.
	 */
	public void requestUserGroup(final BaseIF<ViewMultilevelEntity> base) {
		HttpRequest<ViewMultilevelEntity> httpRequest = new HttpRequest<ViewMultilevelEntity>(new HttpRequest.RequestListener<ViewMultilevelEntity>() {
			@Override
			public void onRequestSuccess(ViewMultilevelEntity response) {
				if (response.getCode().equals("0")) {
					response.dealExtend();
					base.onSuccess(response);
				} else {
					onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
				}
			}
			
			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				base.onFailed(volleyEntity);
			}
		});

		Request<ViewMultilevelEntity> request = httpRequest.createGsonRequestByGet(Common.urlrequestUserGroup(), new TypeToken<ViewMultilevelEntity>(){});
		HttpManager.getInstance().getRequestQueue().add(request);
	}
}
