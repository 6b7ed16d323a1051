/*
 * Fetches the server time through Volley. requestStatsGetSystemTime wraps the caller's Callback in
 * a listener, builds a Gson GET request for the URL from StatsCommon and adds it to the shared
 * queue from HttpManager. A response with code "0" passes data.time to onSuccess, while any other
 * code or a request failure calls onFaild with no detail. The singleton is created lazily under
 * the class lock.
 */
package com.dramerio.model.thridpart.http.manager.stats.huidian.api.dramerio.com;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.manager.stats.huidian.api.dramerio.com.entity.StatsSystemTimeEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class StatsManager {

	private static StatsManager instance;

	public synchronized static StatsManager getInstance() {
		if (instance == null) {
			instance = new StatsManager();
		}
		return instance;
	}

	public interface Callback {
		public void onSuccess(String time);

		public void onFaild();
	}

	/**
	 * 获取服务器时间接口
	 */
	public void requestStatsGetSystemTime(final Callback listener) {
		HttpRequest<StatsSystemTimeEntity> httpRequest = new HttpRequest<StatsSystemTimeEntity>(
				new HttpRequest.RequestListener<StatsSystemTimeEntity>() {

					@Override
					public void onRequestSuccess(StatsSystemTimeEntity response) {
						if (response.getCode().equals("0")) {
							listener.onSuccess(response.data.time);
						} else {
							listener.onFaild();
						}
					}

					@Override
					public void onRequestFailed(VolleyEntity volleyEntity) {
						listener.onFaild();
					}
				});
		Request<StatsSystemTimeEntity> request = httpRequest.createGsonRequestByGet(StatsCommon.urlStatsGetSystemTime(),
				new TypeToken<StatsSystemTimeEntity>() {
				});
		// The method returns as soon as the request is queued, and the Callback runs later when
		// the queue completes the request.
		HttpManager.getInstance().getRequestQueue().add(request);
	}

}
