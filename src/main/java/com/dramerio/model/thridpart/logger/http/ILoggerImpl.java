/*
 * Sends log data to the logger endpoint through Volley. requestLogger builds a Gson-parsed POST
 * that carries the data under "data", tags it with code 126 and adds it to the shared HttpManager
 * queue. Both callbacks pass that same code on to the caller's listener. cancelRequestCode cancels
 * queued requests by tag through HttpManager.
 */
package com.dramerio.model.thridpart.logger.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.Map;

public class ILoggerImpl implements ILoggerDao {

	@Override
	public void cancelRequestCode(int requestCode) {
		// HttpManager matches tags by value, so 126 matches the autoboxed tag set in requestLogger.
		HttpManager.getInstance().cancelRequestCode(requestCode);
	}

	@Override
	public void requestLogger(String data, final OnRequestListener<BaseEntity> listener) {
		HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {

			@Override
			public void onRequestSuccess(BaseEntity response) {
				if(listener != null){
					// A null listener means the result is dropped; code 126 lets a shared listener
					// tell this request apart from others.
					listener.onRequestSuccess(126, response);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				if(listener != null){
					listener.onRequestFailed(126, volleyEntity);
				}
			}
		});

		// The address is rebuilt for each request, so a token that has changed in AppMgrUtils is
		// picked up.
		String url = HttpUrlBuilder.getInstance().builderUrlLogger();
		Map<String,String> params = new HashMap<>();
		// The whole payload goes as one form field named "data", which matches ComParams.KEY.DATA.
		params.put("data", data);
		Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>() {}, true);

		// The tag must equal the code a caller passes to cancelRequestCode; otherwise the request
		// cannot be cancelled by that code.
		request.setTag(126);
		HttpManager.getInstance().getRequestQueue().add(request);

	}
	
}
