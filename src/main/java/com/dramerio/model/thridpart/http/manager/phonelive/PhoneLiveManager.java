/*
 * Sends the phone live camera requests through the shared Volley queue and reports their outcome.
 * Each method picks a URL from PhoneLiveCommon, wraps a Gson GET request whose listener treats a
 * code of "0" as success and routes a null response or any other code into onRequestFailed, then
 * adds it to HttpManager's queue. getBindCamera reports by posting an entity to EventBus, while
 * the other methods call back the BaseIF listener passed in. The class is a lazily created
 * singleton reached through getInstance.
 */
package com.dramerio.model.thridpart.http.manager.phonelive;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.phonelive.entity.PhoneBindStatus;
import com.dramerio.model.thridpart.http.manager.phonelive.entity.PhoneCameraList;
import com.dramerio.model.thridpart.http.manager.phonelive.entity.PhoneInfoEntity;
import com.dramerio.model.thridpart.http.manager.phonelive.entity.PhoneLiveBindCameraEntity;
import com.dramerio.model.thridpart.http.manager.phonelive.entity.PhoneLiveCreateEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class PhoneLiveManager {

    private static PhoneLiveManager instance;

    private PhoneLiveManager() {

    }

    /**
     * The class lock is taken only while instance is still null, and the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static PhoneLiveManager getInstance() {
        if (instance == null) {
            synchronized (PhoneLiveManager.class) {
                if (instance == null) {
                    instance = new PhoneLiveManager();
                }
            }
        }
        return instance;
    }

    /**
     * Results arrive only as EventBus posts of PhoneLiveBindCameraEntity, so a subscriber for that
     * type must be registered to see them; namevalue must not be null because its params are read.
     */
    public void getBindCamera(NameValueUtils namevalue) {
        final TypeToken<PhoneLiveBindCameraEntity> typeToken = new TypeToken<PhoneLiveBindCameraEntity>(){};
        HttpRequest<PhoneLiveBindCameraEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<PhoneLiveBindCameraEntity>() {
            @Override
            public void onRequestSuccess(PhoneLiveBindCameraEntity response) {
                // A null response becomes a failure with a null code; a code of "0" marks the
                // response successful and posts it as is.
                if(response == null){
                    onRequestFailed(new VolleyEntity(null, null));
                }else if("0".equals(response.getCode())){
                    response.isSuccess = true;
                    EventBus.getDefault().post(response);
                }else{
                    // Any other code, for example "1001", goes to onRequestFailed with that code
                    // and message, which posts a fresh entity with isSuccess false and code
                    // "1001".
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // A new empty entity is posted rather than the server response, so subscribers get
                // only the code, not the message or data.
                PhoneLiveBindCameraEntity entity = new PhoneLiveBindCameraEntity();
                entity.isSuccess = false;
                entity.setCode(volleyEntity.getCode());
                EventBus.getDefault().post(entity);
            }
        });
        // Uses the parameterless bind-camera URL and hands the caller's params to the request
        // separately.
        Request<PhoneLiveBindCameraEntity> mRequest = request.createGsonRequestByGet(PhoneLiveCommon.getBindCameraURL(),namevalue.params,null ,typeToken);
        // Adding to the queue starts the request asynchronously; the method returns before any
        // callback runs.
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * The callback reaches the caller's listener: onSuccess for a code of "0", onFailed for a null
     * response, any other code, or a request failure, so listener must not be null.
     */
    public void requestPhoneLiveCameraSn(final BaseIF<PhoneLiveCreateEntity> listener) {
        final TypeToken<PhoneLiveCreateEntity> typeToken = new TypeToken<PhoneLiveCreateEntity>(){};
        HttpRequest<PhoneLiveCreateEntity> request = new HttpRequest(new HttpRequest.RequestListener<PhoneLiveCreateEntity>() {
            @Override
            public void onRequestSuccess(PhoneLiveCreateEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        // Server error codes share the failure path, so onFailed receives the
                        // server's code and msg in the VolleyEntity.
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PhoneLiveCreateEntity> mRequest = request.createGsonRequestByGet(PhoneLiveCommon.phoneLiveCreateSN(), typeToken);
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * Asks whether the phone camera device_auto_id is bound, with the same success and failure
     * routing as requestPhoneLiveCameraSn.
     */
    public void requestPhoneBindStatus(String device_auto_id,final BaseIF<PhoneBindStatus> listener) {
        final TypeToken<PhoneBindStatus> typeToken = new TypeToken<PhoneBindStatus>(){};
        HttpRequest<PhoneBindStatus> request = new HttpRequest(new HttpRequest.RequestListener<PhoneBindStatus>() {
            @Override
            public void onRequestSuccess(PhoneBindStatus response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PhoneBindStatus> mRequest = request.createGsonRequestByGet(PhoneLiveCommon.is_phone_bind(device_auto_id), typeToken);
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * Requests the bind-camera list for one device with device_auto_id in the URL itself,
     * reporting through the listener rather than EventBus as getBindCamera does.
     */
    public void requestPhoneCameraList(String device_auto_id,final BaseIF<PhoneCameraList> listener) {
        final TypeToken<PhoneCameraList> typeToken = new TypeToken<PhoneCameraList>(){};
        HttpRequest<PhoneCameraList> request = new HttpRequest(new HttpRequest.RequestListener<PhoneCameraList>() {
            @Override
            public void onRequestSuccess(PhoneCameraList response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PhoneCameraList> mRequest = request.createGsonRequestByGet(PhoneLiveCommon.getBindCameraURL(device_auto_id), typeToken);
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * The URL comes from PhoneLiveCommon.openPhoneUrl, so this request goes to the open_phone
     * path; results are routed as in the other listener-based methods.
     */
    public void requestPhoneCameraInfo(String device_auto_id,final BaseIF<PhoneInfoEntity> listener) {
        final TypeToken<PhoneInfoEntity> typeToken = new TypeToken<PhoneInfoEntity>(){};
        HttpRequest<PhoneInfoEntity> request = new HttpRequest(new HttpRequest.RequestListener<PhoneInfoEntity>() {
            @Override
            public void onRequestSuccess(PhoneInfoEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PhoneInfoEntity> mRequest = request.createGsonRequestByGet(PhoneLiveCommon.openPhoneUrl(device_auto_id), typeToken);
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

}
