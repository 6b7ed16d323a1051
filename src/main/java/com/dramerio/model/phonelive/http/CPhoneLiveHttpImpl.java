/*
 * Issues the phone-live module's four asynchronous GET requests. Each method builds its URL with
 * the shared HttpUrlBuilder singleton and wraps the caller's OnRequestListener in an HttpRequest
 * callback. It then asks HttpRequest for a Gson request typed to the response entity, tags it with
 * a fixed request code and adds it to HttpManager's queue, returning before any reply. The same
 * code reaches the listener on success and on failure, so one listener can tell several calls
 * apart, and cancelRequestCode with that code drops pending requests of that kind.
 */
package com.dramerio.model.phonelive.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.phonelive.http.entity.PhoneBindStatus;
import com.dramerio.model.phonelive.http.entity.PhoneInfoEntity;
import com.dramerio.model.phonelive.http.entity.PhoneListEntity;
import com.dramerio.model.phonelive.http.entity.PhoneSNEntity;
import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class CPhoneLiveHttpImpl implements BaseRequestDao {
    @Override
    public void cancelRequestCode(int nRequestCode) {
        // Volley cancels every queued request whose tag equals this code. Tags are boxed Integers,
        // so they are compared by value.
        HttpManager.getInstance().cancelRequestCode(nRequestCode);
    }

    /**
     * 生成phone序列号
     * @param listener
     */
    public void requestPhoneCreateSN(final OnRequestListener<PhoneSNEntity> listener) {
        // Code 167 tags the request and is also passed as a literal to the listener below;
        // changing one means changing both.
        int nRequestCode = 167;
        HttpRequest<PhoneSNEntity> request = new HttpRequest<PhoneSNEntity>(new HttpRequest.RequestListener<PhoneSNEntity>() {
            @Override
            public void onRequestSuccess(PhoneSNEntity response) {
                // A null listener is allowed; the result is then dropped without notice.
                if (listener != null) {
                    listener.onRequestSuccess(167, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(167, entity);
                }
            }
        });
        String strUrl = HttpUrlBuilder.getInstance().builderUrlPhoneLiveCreateSN();
        // The empty anonymous TypeToken subclass keeps the generic type at runtime so Gson can
        // parse the body into PhoneSNEntity.
        Request<PhoneSNEntity> entityRequest = request.createGsonRequestByGet(strUrl, null, null, new TypeToken<PhoneSNEntity>() {
        });
        // The tag must be set before enqueueing for cancelRequestCode(167) to find it; two calls
        // in flight share the tag and are cancelled together.
        entityRequest.setTag(nRequestCode);
        HttpManager.getInstance().getRequestQueue().add(entityRequest);
    }

    /**
     * 判断phone绑定状态
     *
     * @param device_auto_id
     * @param listener
     */
    public void requestPhoneBindStatus(String device_auto_id, final OnRequestListener<PhoneBindStatus> listener) {
        // Code 168; the flow matches the method above, with only the URL, entity and code changed.
        int nRequestCode = 168;
        HttpRequest<PhoneBindStatus> bindStatus = new HttpRequest<PhoneBindStatus>(new HttpRequest.RequestListener<PhoneBindStatus>() {
            @Override
            public void onRequestSuccess(PhoneBindStatus response) {
                if (listener != null) {
                    listener.onRequestSuccess(168, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(168, entity);
                }
            }
        });
        // device_auto_id is sent as a query parameter.
        String strUrl = HttpUrlBuilder.getInstance().builderUrlPhoneLiveBindStatus(device_auto_id);
        Request<PhoneBindStatus> entityRequest = bindStatus.createGsonRequestByGet(strUrl, null, null, new TypeToken<PhoneBindStatus>() {
        });
        entityRequest.setTag(nRequestCode);
        HttpManager.getInstance().getRequestQueue().add(entityRequest);
    }

    /**
     * 通知服务端打开实体机
     * @param phone_device_auto_id
     * @param listener
     */
    public void requestPhoneInfo(String phone_device_auto_id, final OnRequestListener<PhoneInfoEntity> listener) {
        // Code 169, used both as the tag and in the callbacks.
        int nRequestCode = 169;
        HttpRequest<PhoneInfoEntity> phoneInfo = new HttpRequest<PhoneInfoEntity>(new HttpRequest.RequestListener<PhoneInfoEntity>() {
            @Override
            public void onRequestSuccess(PhoneInfoEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(169, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(169, entity);
                }
            }
        });
        // The argument is sent under the device_auto_id key, not phone_device_auto_id, since
        // builderUrlPhoneLiveInfo uses ComParams.KEY.DEVICE_AUTO_ID.
        String strUrl = HttpUrlBuilder.getInstance().builderUrlPhoneLiveInfo(phone_device_auto_id);
        Request<PhoneInfoEntity> entityRequest = phoneInfo.createGsonRequestByGet(strUrl, null, null, new TypeToken<PhoneInfoEntity>() {
        });
        entityRequest.setTag(nRequestCode);
        HttpManager.getInstance().getRequestQueue().add(entityRequest);
    }

    /**
     * 获取可用的实体机列表
     * @param device_auto_id
     * @param listener
     */
    public void requestPhoneList(String device_auto_id, final OnRequestListener<PhoneListEntity> listener) {
        // Code 170, used both as the tag and in the callbacks.
        int nRequestCode = 170;
        HttpRequest<PhoneListEntity> phoneList = new HttpRequest<PhoneListEntity>(new HttpRequest.RequestListener<PhoneListEntity>() {
            @Override
            public void onRequestSuccess(PhoneListEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(170, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(170, entity);
                }
            }
        });
        String strUrl = HttpUrlBuilder.getInstance().builderUrlPhoneLiveList(device_auto_id);
        Request<PhoneListEntity> entityRequest = phoneList.createGsonRequestByGet(strUrl, null, null, new TypeToken<PhoneListEntity>() {
        });
        entityRequest.setTag(nRequestCode);
        // The method returns right after enqueueing; the result arrives only through the listener.
        HttpManager.getInstance().getRequestQueue().add(entityRequest);
    }
}
