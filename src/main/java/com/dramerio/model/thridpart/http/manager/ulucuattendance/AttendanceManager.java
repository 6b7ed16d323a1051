/*
 * Sends a GET request for an AttendanceGetSsoEntity and reports the outcome to a caller-supplied
 * BaseIF listener. The URL comes from AttendanceComm plus the caller's query parameters, the reply
 * is parsed with Gson, and the request is queued on HttpManager's shared queue. Replies are sorted
 * into success or failure by their code field.
 */
package com.dramerio.model.thridpart.http.manager.ulucuattendance;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.ulucuattendance.entity.AttendanceGetSsoEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class AttendanceManager {

    //获取人脸设备组列表
    public void builderUrlGetFaceDeviceGroupList(NameValueUtils params, final BaseIF<AttendanceGetSsoEntity> listener) {
        HttpRequest<AttendanceGetSsoEntity> httpRequest = new HttpRequest<AttendanceGetSsoEntity>(
                new HttpRequest.RequestListener<AttendanceGetSsoEntity>() {
                    @Override
                    public void onRequestSuccess(AttendanceGetSsoEntity response) {
                        if (listener != null) {
                            if (response != null) {
                                // Only code "0" is success. Any other code becomes a VolleyEntity
                                // with the server's code and message and goes to onRequestFailed.
                                if ("0".equals(response.getCode())) {
                                    listener.onSuccess(response);
                                } else {
                                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                                }
                            } else {
                                // A null body reaches the listener as onFailed(null).
                                onRequestFailed(null);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        if (listener != null) {
                            listener.onFailed(volleyEntity);
                        }
                    }
                });
        Request<AttendanceGetSsoEntity> request = httpRequest.createGsonRequestByGet(AttendanceComm.builderUrlGetFaceDeviceGroupList() + params.toString(false),
                new TypeToken<AttendanceGetSsoEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    private static AttendanceManager instance = null;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public synchronized static AttendanceManager getInstance() {
        if (instance == null) {
            instance = new AttendanceManager();
        }
        return instance;
    }

}
