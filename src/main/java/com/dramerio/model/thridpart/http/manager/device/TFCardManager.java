/*
 * Sends TF card, firmware and storage requests through the shared Volley request queue, and
 * reports every outcome by posting an object on the default EventBus instead of returning it. Each
 * public method wraps a listener in an HttpRequest, builds a Gson request whose URL comes from a
 * Common getter, adds it to HttpManager's queue and returns at once. The TF card calls mark the
 * parsed entity's isSuccess from whether its code is "0", and post a fresh entity on failure. The
 * firmware and storage calls post marker strings or a blank VolleyEntity instead. The methods
 * share no state beyond the singleton, so they can be called in any order.
 */
package com.dramerio.model.thridpart.http.manager.device;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.CloseTFCardEntity;
import com.dramerio.model.thridpart.http.entity.DeviceSupportTFCardEntity;
import com.dramerio.model.thridpart.http.entity.FormatTFCardEntity;
import com.dramerio.model.thridpart.http.entity.GetDeviceTFCardInfoEntity;
import com.dramerio.model.thridpart.http.entity.OpenTFCardEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.CheckUpEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.CheckUpStatusEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Holds no per-request state; each call creates its own request and listener, so one instance
 * serves all callers.
 */
public class TFCardManager {

    private static TFCardManager instance;

    /**
     * Lazily created on the first call; synchronized so two threads calling at once cannot build
     * two instances.
     */
    public static synchronized TFCardManager getInstance() {
        if (instance == null)
            instance = new TFCardManager();
        return instance;
    }

    /* 关闭TF 卡 */
    public void closeTFCard(NameValueUtils nvu) {
        // The listener decides what subscribers see: a response with code "0" is posted with
        // isSuccess true, and any other code with isSuccess false, so CloseTFCardEntity
        // subscribers get one event per call either way.
        HttpRequest<CloseTFCardEntity> request = new HttpRequest<CloseTFCardEntity>(new HttpRequest.RequestListener<CloseTFCardEntity>() {
            @Override
            public void onRequestSuccess(CloseTFCardEntity response) {
                if (response.getCode().equals("0")) {
                    response.isSuccess = true;
                } else {
                    response.isSuccess = false;
                }
                EventBus.getDefault().post(response);
            }

            // Only written and read inside onRequestFailed; each failure replaces it with a new
            // entity that carries isSuccess false and no server data.
            CloseTFCardEntity closeTFCardEntity;

            @Override
            public void onRequestFailed(VolleyEntity response) {
                closeTFCardEntity = new CloseTFCardEntity();
                closeTFCardEntity.isSuccess = false;
                EventBus.getDefault().post(closeTFCardEntity);
            }
        });
        Request<CloseTFCardEntity> gsonRequestByGet = null;
        // The string from nvu.toString(false) is appended directly to the base URL, so this GET
        // carries all of its parameters in the URL.
        gsonRequestByGet = request.createGsonRequestByGet(Common.urlGetCloseTF() + nvu.toString(false), new TypeToken<CloseTFCardEntity>() {
        });
        // Adding the request to the queue is what sends it; the method returns before any
        // response, and results arrive only through the listener.
        HttpManager.getInstance().getRequestQueue().add(gsonRequestByGet);
    }
    /* 开启 TF 卡*/
    public void openTFCard(NameValueUtils nvu) {
        // Same flow as closeTFCard: an OpenTFCardEntity is posted with isSuccess taken from the
        // code on a response, and false on a failure.
        HttpRequest<OpenTFCardEntity> request = new HttpRequest<OpenTFCardEntity>(new HttpRequest.RequestListener<OpenTFCardEntity>() {
            @Override
            public void onRequestSuccess(OpenTFCardEntity response) {
                if (response.getCode().equals("0")) {
                    response.isSuccess = true;
                } else {
                    response.isSuccess = false;
                }
                EventBus.getDefault().post(response);
            }

            OpenTFCardEntity openTFCardEntity;

            @Override
            public void onRequestFailed(VolleyEntity response) {
                openTFCardEntity = new OpenTFCardEntity();
                openTFCardEntity.isSuccess = false;
                EventBus.getDefault().post(openTFCardEntity);
            }
        });
        Request<OpenTFCardEntity> gsonRequestByGet = null;
        gsonRequestByGet = request.createGsonRequestByGet(Common.urlGetOpenTF() + nvu.toString(false), new TypeToken<OpenTFCardEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(gsonRequestByGet);
    }
    /* 格式化 TF 卡*/
    public void formatTFCard(NameValueUtils nvu) {
        HttpRequest<FormatTFCardEntity> request = new HttpRequest<FormatTFCardEntity>(new HttpRequest.RequestListener<FormatTFCardEntity>() {
            @Override
            public void onRequestSuccess(FormatTFCardEntity response) {
                if (response.getCode().equals("0")) {
                    response.isSuccess = true;
                } else {
                    response.isSuccess = false;
                }
                EventBus.getDefault().post(response);
            }

            FormatTFCardEntity formatTFCardEntity;

            @Override
            public void onRequestFailed(VolleyEntity response) {
                formatTFCardEntity = new FormatTFCardEntity();
                formatTFCardEntity.isSuccess = false;
                // Unlike the other failure paths, this one also sets data.estimated_cost_secs to
                // 20, so a subscriber that reads that field gets a number even when the request
                // failed.
                formatTFCardEntity.data.estimated_cost_secs = 20L;
                EventBus.getDefault().post(formatTFCardEntity);
            }
        });
        Request<FormatTFCardEntity> gsonRequestByGet = null;
        gsonRequestByGet = request.createGsonRequestByGet(Common.urlGetFormatTF() + nvu.toString(false), new TypeToken<FormatTFCardEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(gsonRequestByGet);
    }
    /* 获取 设备 TF 卡 固件状态和容量*/
    public void getDeviceTFInfo(NameValueUtils nvu) {
        // Posting follows the same isSuccess pattern, so subscribers should check isSuccess before
        // reading any other field of the entity.
        HttpRequest<GetDeviceTFCardInfoEntity> request = new HttpRequest<GetDeviceTFCardInfoEntity>(new HttpRequest.RequestListener<GetDeviceTFCardInfoEntity>() {
            @Override
            public void onRequestSuccess(GetDeviceTFCardInfoEntity response) {
                if (response.getCode().equals("0")) {
                    response.isSuccess = true;
                } else {
                    response.isSuccess = false;
                }
                EventBus.getDefault().post(response);
            }

            GetDeviceTFCardInfoEntity getDeviceTFCardInfoEntity;

            @Override
            public void onRequestFailed(VolleyEntity response) {
                getDeviceTFCardInfoEntity = new GetDeviceTFCardInfoEntity();
                getDeviceTFCardInfoEntity.isSuccess = false;
                EventBus.getDefault().post(getDeviceTFCardInfoEntity);
            }
        });
        Request<GetDeviceTFCardInfoEntity> gsonRequestByGet = null;
        gsonRequestByGet = request.createGsonRequestByGet(Common.getDeviceTFInfo() + nvu.toString(false), new TypeToken<GetDeviceTFCardInfoEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(gsonRequestByGet);
    }
    /* 设备是否支持 TF卡 */
    public void isSupportTFCard(NameValueUtils nvu) {
        // A failed request and a non-zero code both reach subscribers as a
        // DeviceSupportTFCardEntity with isSuccess false.
        HttpRequest<DeviceSupportTFCardEntity> request = new HttpRequest<DeviceSupportTFCardEntity>(new HttpRequest.RequestListener<DeviceSupportTFCardEntity>() {
            @Override
            public void onRequestSuccess(DeviceSupportTFCardEntity response) {
                if (response.getCode().equals("0")) {
                    response.isSuccess = true;
                } else {
                    response.isSuccess = false;
                }
                EventBus.getDefault().post(response);
            }

            DeviceSupportTFCardEntity deviceSupportTFCardEntity;

            @Override
            public void onRequestFailed(VolleyEntity response) {
                deviceSupportTFCardEntity = new DeviceSupportTFCardEntity();
                deviceSupportTFCardEntity.isSuccess = false;
                EventBus.getDefault().post(deviceSupportTFCardEntity);
            }
        });
        Request<DeviceSupportTFCardEntity> gsonRequestByGet = null;
        gsonRequestByGet = request.createGsonRequestByGet(Common.urlIsSupportTFCard() + nvu.toString(false), new TypeToken<DeviceSupportTFCardEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(gsonRequestByGet);
    }

    /* 判断设备是否有升级固件 */
    public void check_xd_update(NameValueUtils nvu) {
        HttpRequest<CheckUpEntity> request = new HttpRequest<CheckUpEntity>(new HttpRequest.RequestListener<CheckUpEntity>() {
            @Override
            public void onRequestSuccess(CheckUpEntity response) {
                // The response is posted as is, without checking its code or setting isSuccess, so
                // subscribers must read the code themselves.
                EventBus.getDefault().post(response);
            }

            @Override
            public void onRequestFailed(VolleyEntity response) {
                // On failure a plain String naming the call is posted, so String subscribers match
                // on this value to learn which request failed.
                EventBus.getDefault().post("check_xd_update");
            }
        });
        Request<CheckUpEntity> gsonRequestByGet = request.createGsonRequestByGet(Common.check_xd_update() + nvu.toString(false), new TypeToken<CheckUpEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(gsonRequestByGet);
    }

    /* 升级固件 */
    public void xd_update(NameValueUtils nvu) {
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    // A "0" code posts the String "0", which modify_storage also posts on success,
                    // so the value alone does not say which call it answers.
                    EventBus.getDefault().post("0");
                } else {
                    // A non-zero code is reported as a VolleyEntity with an empty message rather
                    // than as the parsed response.
                    EventBus.getDefault().post(new VolleyEntity(""));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity response) {
                EventBus.getDefault().post("xd_update");
            }
        });
        // Built with createGsonRequestByPost, passing nvu.params rather than the
        // nvu.toString(false) string that the GET methods append to their URLs.
        Request<BaseEntity> gsonRequestByGet = request.createGsonRequestByPost(Common.xd_update(), nvu.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(gsonRequestByGet);
    }

    /* 获取升级固件状态 */
    public void check_xd_update_status(NameValueUtils nvu) {
        HttpRequest<CheckUpStatusEntity> request = new HttpRequest<CheckUpStatusEntity>(new HttpRequest.RequestListener<CheckUpStatusEntity>() {
            @Override
            public void onRequestSuccess(CheckUpStatusEntity response) {
                // Only a "0" code posts the parsed CheckUpStatusEntity; any other code posts an
                // empty VolleyEntity, and a failed request posts the String
                // "check_xd_update_status".
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    EventBus.getDefault().post(new VolleyEntity(""));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity response) {
                EventBus.getDefault().post("check_xd_update_status");
            }
        });
        Request<CheckUpStatusEntity> gsonRequestByGet = request.createGsonRequestByGet(Common.check_xd_update_status() + nvu.toString(false), new TypeToken<CheckUpStatusEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(gsonRequestByGet);
    }

    /* 修改设备存储位置 */
    public void modify_storage(NameValueUtils nvu){
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                // A non-zero code and a failed request both post "modify_storage", so subscribers
                // see the same event for either outcome.
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post("0");
                } else {
                    EventBus.getDefault().post("modify_storage");
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity response) {
                EventBus.getDefault().post("modify_storage");
            }
        });

        Request<BaseEntity> gsonRequestByGet = request.createGsonRequestByPost(Common.modify_storage(), nvu.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(gsonRequestByGet);
    }
}
