/*
 * Sends the voice intercom permission request for one device channel and passes the parsed
 * VoiceIntercomEntity, or the failure, to the caller's listener. VoiceIntercomCommon supplies the
 * URL, HttpRequest builds a Gson-backed GET request, and the shared queue from HttpManager runs
 * it.
 */
package com.dramerio.model.thridpart.http.manager.phoneticdialogue;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.manager.phoneticdialogue.entity.VoiceIntercomEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 语音对讲
 */
public class VoiceIntercomManager {
    private static VoiceIntercomManager instance;


    /**
     * Creates the single instance on first use; synchronized keeps two threads from each creating
     * one.
     */
    public static synchronized VoiceIntercomManager getInstance() {
        if (instance == null) {
            instance = new VoiceIntercomManager();
        }
        return instance;
    }


    /**
     * Returns once the request is queued, and the result arrives later through listener; when
     * listener is null the response and any failure are dropped.
     */
    public void VoiceIntercomPermission(String device_auto_id, String channel_id, final BaseIF<VoiceIntercomEntity> listener) {
        HttpRequest<VoiceIntercomEntity> voiceIntercomEntityHttpRequest = new HttpRequest<VoiceIntercomEntity>(new HttpRequest.RequestListener<VoiceIntercomEntity>() {
            @Override
            public void onRequestSuccess(VoiceIntercomEntity response) {
                if (null != listener) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (null != listener) {
                    listener.onFailed(entity);
                }
            }
        });
        // The TypeToken tells the request which type to parse the response body into.
        Request<VoiceIntercomEntity> request = voiceIntercomEntityHttpRequest.createGsonRequestByGet(VoiceIntercomCommon.getTALKUrl(
                 device_auto_id,  channel_id), new TypeToken<VoiceIntercomEntity>() {});
        // Adding the request to the shared queue is what starts it.
        HttpManager.getInstance().getRequestQueue().add(request);
    }


}
