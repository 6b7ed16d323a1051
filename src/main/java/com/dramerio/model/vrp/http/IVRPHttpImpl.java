/*
 * Sends the event property and VRP requests through the shared Volley queue in HttpManager. Each
 * call wraps the caller's listener in an HttpRequest.RequestListener and builds the URL from
 * HttpUrlBuilder. HttpRequest then creates a Gson request typed by a TypeToken, which is tagged
 * and enqueued, so results arrive later through the listener. The property list is fetched by GET
 * with query parameters, and VRP data by POST with form parameters.
 */
package com.dramerio.model.vrp.http;

import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.vrp.http.entity.EventPropertyEntity;
import com.dramerio.model.vrp.http.entity.VRPEntity;
import com.dramerio.model.vrp.model.interf.BaseIF;

public class IVRPHttpImpl implements IVRPHttpDao {

    @Override
    public void cancelRequestCode(int requestCode) {
        HttpManager.getInstance().cancelRequestCode(requestCode);
    }

    @Override
    public void requestEventProperty(String propertyIds, final OnRequestListener<EventPropertyEntity> listener) {
        HttpRequest<EventPropertyEntity> httpRequest = new HttpRequest<EventPropertyEntity>(new HttpRequest.RequestListener<EventPropertyEntity>() {
            @Override
            public void onRequestSuccess(EventPropertyEntity eventPropertyEntity) {
                if (listener != null) {
                    // The fixed code 86 is reported on both outcomes.
                    listener.onRequestSuccess(86, eventPropertyEntity);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(86, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlEventProperty(propertyIds);
        Request<EventPropertyEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<EventPropertyEntity>() {
        });
        // Both methods tag their request with 86, the same value passed to the property listener.
        request.setTag(86);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestVRP(String pros, String stores, String beginTime, String endTime, final BaseIF<VRPEntity> callback) {
        HttpRequest<VRPEntity> httpRequest = new HttpRequest<VRPEntity>(new HttpRequest.RequestListener<VRPEntity>() {
            @Override
            public void onRequestSuccess(VRPEntity eventPropertyEntity) {
                if (callback != null) {
                    callback.onSuccess(eventPropertyEntity);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (callback != null) {
                    // The VolleyEntity with the failure details is dropped, and the callback
                    // always receives an empty message.
                    callback.onFailed("");
                }
            }
        });
        NameValueUtils params = new NameValueUtils();
        // Property ids are optional: an empty or null value leaves the key out of the body,
        // whereas store ids and both times are always put, even when null.
        if (!TextUtils.isEmpty(pros)) {
            params.params.put(ComParams.KEY.PROPERTY_IDS, pros);
        }
        params.params.put(ComParams.KEY.store_ids, stores);
        params.params.put(ComParams.KEY.start_time, beginTime);
        params.params.put(ComParams.KEY.end_time, endTime);
        String url = HttpUrlBuilder.getInstance().builderUrlVRP_V2();
        Request<VRPEntity> request = httpRequest.createGsonRequestByPost(url,params.params, null, new TypeToken<VRPEntity>() {
        });
        request.setTag(86);
        HttpManager.getInstance().getRequestQueue().add(request);
    }
}
