/*
 * Wraps the device-related HTTP endpoints behind one lazily created shared instance. Most methods
 * build a typed Gson request through HttpRequest, either as a GET with the NameValueUtils
 * parameters appended to an endpoint from Common or DeviceCommon, or as a POST with nvus.params.
 * They then add it to the shared Volley queue from HttpManager, and an anonymous listener adapts
 * the result to the caller's BaseIF. Several callbacks accept a response only when its code is "0"
 * and send other codes or a null body to onFailed, while others pass on any non-null body
 * unchecked. changeMirrorState chains two calls, reading the mirror state and then issuing
 * setVideoMirrorReq with the toggled value; uploadImage skips Volley and posts a multipart form
 * through OkHttp.
 */
package com.dramerio.model.thridpart.http.manager.device;

import android.text.TextUtils;

import com.android.volley.Request;
import com.frame.lib.log.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.entity.DeviceChannelBatchCheckEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.DeviceChannelCheckEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.DeviceInfoEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.HotDeviceEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.JsurlEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.PhoneDeviceListEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.RecordEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.StoreVideoLimitEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.ThirdDeviceInfoEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.UploadImageEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.VideoMirrorEntity;
import com.dramerio.model.thridpart.utils.OkHttpClientManager;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DeviceManager {

    /**
     * The only field: one shared instance, created on the first getInstance call. The manager
     * keeps no per-request state, so every request's data lives in its own listener closure.
     */
    private static DeviceManager instance;

    /**
     * Synchronized so that two threads making the first call at the same time cannot each create
     * an instance.
     */
    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;

    }

    /**
     * Forwards whatever body arrives to onSuccess without checking its code, unlike the
     * channel-list and mirror calls below.
     */
    public void deviceUserAuth(NameValueUtils nvus, final BaseIF<BaseEntity> listener) {

        HttpRequest<BaseEntity> hr = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                listener.onSuccess(response);
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });

        // The endpoint and nvus.toString(false) are joined as plain strings, so any separator
        // between them has to come from one of the two.
        Request<BaseEntity> request = hr.createGsonRequestByGet(Common.deviceUserAuth() + nvus.toString(false), new TypeToken<BaseEntity>() {
        });
        // Adding to the queue only schedules the request; the method returns at once and the
        // result arrives later through the listener.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    public void deviceChnnalList(NameValueUtils nvus, final BaseIF<DeviceInfoEntity> listener) {

        HttpRequest<DeviceInfoEntity> hr = new HttpRequest<>(new HttpRequest.RequestListener<DeviceInfoEntity>() {
            @Override
            public void onRequestSuccess(DeviceInfoEntity response) {
                if (response != null) {
                    // Written as "0".equals(...) so a null code counts as a failure instead of
                    // throwing.
                    if (("0").equals(response.getCode())) {
                        listener.onSuccess(response);
                    } else {
                        // A non-zero code goes through this listener's own onRequestFailed,
                        // carrying the server's code and message, so the caller sees network
                        // errors and server errors on one path.
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    // A null body is reported with a VolleyEntity whose code and message are both
                    // null.
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });

        Request<DeviceInfoEntity> request = hr.createGsonRequestByGet(Common.urlDeviceChannelList() + nvus.toString(false), new TypeToken<DeviceInfoEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    // 获取监控镜像状态
    public void getVideoMirrorReq(NameValueUtils nvus, final BaseIF<VideoMirrorEntity> listener) {

        HttpRequest<VideoMirrorEntity> hr = new HttpRequest<>(new HttpRequest.RequestListener<VideoMirrorEntity>() {
            @Override
            public void onRequestSuccess(VideoMirrorEntity response) {
                if (response != null) {
                    if (("0").equals(response.getCode())) {
                        /* mirror 为空时用 coding 代替 */
                        if (response.data != null) {
                            // Example: mirror "" and coding "center" gives mirror "center"; if
                            // coding is also empty, mirror stays empty and the response is still
                            // passed on as a success.
                            if (TextUtils.isEmpty(response.data.mirror) && !TextUtils.isEmpty(response.data.coding)) {
                                response.data.mirror = response.data.coding;
                            }
                        }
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

        // Shares its endpoint with the first step of changeMirrorState, so both read the state in
        // the same form.
        Request<VideoMirrorEntity> request = hr.createGsonRequestByGet(Common.urlGetVideoMirrorReq() + nvus.toString(false), new TypeToken<VideoMirrorEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    // 设置监控镜像状态
    public void setVideoMirrorReq(NameValueUtils nvus, final BaseIF<BaseEntity> listener) {

        HttpRequest<BaseEntity> hr = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {

            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response != null) {
                    if (("0").equals(response.getCode())) {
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

        // The new state is also sent as a GET, with the mirror value carried in the query string
        // built from nvus.
        Request<BaseEntity> request = hr.createGsonRequestByGet(Common.urlsetVideoMirrorReq() + nvus.toString(false), new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * The listener never sees the state read here: on the toggle branches its result comes from
     * the setVideoMirrorReq call, and otherwise it gets onFailed.
     */
    public void changeMirrorState(final NameValueUtils params, final BaseIF<BaseEntity> listener) {
        HttpRequest<VideoMirrorEntity> hr = new HttpRequest<>(new HttpRequest.RequestListener<VideoMirrorEntity>() {
            @Override
            public void onRequestSuccess(VideoMirrorEntity response) {
                if (response != null) {
                    // Requires both a "0" code and a data block; the fallback below mirrors the
                    // one in getVideoMirrorReq.
                    if (("0").equals(response.getCode()) && response.data != null /* mirror 为空时用 coding 代替 */) {
                        if (TextUtils.isEmpty(response.data.mirror) && !TextUtils.isEmpty(response.data.coding)) {
                            response.data.mirror = response.data.coding;
                        }
                        // params2 is the same object as params, so the put below also adds
                        // "mirror" to the caller's NameValueUtils.
                        NameValueUtils params2 = params;
                        // Example: mirror "closed" with support_list {"closed","center"} sends
                        // mirror=center, and "center" with "closed" supported sends mirror=closed.
                        // Any other value, such as one outside these two, or a target missing from
                        // the list, falls to the last branch.
                        if (("closed").equals(response.data.mirror) && isSupport(response.data, "center")) {
                            params2.put("mirror", "center");
                            setVideoMirrorReq(params2, listener);
                        } else if (("center").equals(response.data.mirror) && isSupport(response.data, "closed")) {
                            params2.put("mirror", "closed");
                            setVideoMirrorReq(params2, listener);
                        } else {
                            // This failure reuses the read response, so the listener gets onFailed
                            // with code "0" and the server's message.
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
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
        // The URL is built from params before the callback runs, so the "mirror" entry added later
        // is not part of this read request.
        Request<VideoMirrorEntity> request = hr.createGsonRequestByGet(Common.urlGetVideoMirrorReq() + params.toString(false), new TypeToken<VideoMirrorEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Exact, case-sensitive match against support_list. It returns false for null data, a null or
     * empty list, or an empty setStr, and empty entries in the list are skipped.
     */
    public boolean isSupport(VideoMirrorEntity.VideoMirrorBean data, String setStr) {
        if (data != null && data.support_list != null && data.support_list.length > 0) {
            for (String str : data.support_list) {
                if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(setStr) && str.equals(setStr)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 是否支持第三方产品
    public void urlGetThirdDevice(NameValueUtils nvus, final BaseIF<ThirdDeviceInfoEntity> listener) {

        // Any non-null body counts as success whatever its code; a null body reaches the listener
        // as onFailed(null).
        HttpRequest<ThirdDeviceInfoEntity> hr = new HttpRequest<>(new HttpRequest.RequestListener<ThirdDeviceInfoEntity>() {
            @Override
            public void onRequestSuccess(ThirdDeviceInfoEntity response) {
                if (response != null) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });

        // A POST: nvus.params go in the request body, and the URL stays bare.
        Request<ThirdDeviceInfoEntity> request = hr.createGsonRequestByPost(Common.urlGetThirdDevice(), nvus.params, null, new TypeToken<ThirdDeviceInfoEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    // 获取所有免CLOUD设备
    public void reqeustGetAllHotDevice(String store_id, final BaseIF<HotDeviceEntity> listener) {

        // Both callbacks check listener for null, so passing no listener makes this a
        // fire-and-forget request.
        HttpRequest<HotDeviceEntity> hr = new HttpRequest<>(new HttpRequest.RequestListener<HotDeviceEntity>() {
            @Override
            public void onRequestSuccess(HotDeviceEntity data) {
                if (listener != null) {
                    if (null != data) {
                        if (("0").equals(data.getCode())) {
                            listener.onSuccess(data);
                        } else {
                            onRequestFailed(new VolleyEntity(data.getCode(), data.getMsg()));
                        }
                    } else {
                        // A null body is reported with a null entity, so a caller cannot read a
                        // code or message from it.
                        onRequestFailed(null);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onFailed(entity);
                }
            }
        });
        // The parameters are built here instead of being passed in; only store_id varies, and
        // type_id is always "1".
        NameValueUtils nvus = new NameValueUtils();
        nvus.put("store_id", store_id);
        nvus.put("type_id", "1");

        Request<HotDeviceEntity> request = hr.createGsonRequestByGet(Common.urlAllHotDevices() + nvus.toString(false), new TypeToken<HotDeviceEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    // 获取所有手机客户端拉流设备列表
    public void requestPhoneList(final BaseIF<PhoneDeviceListEntity> listener) {
        HttpRequest<PhoneDeviceListEntity> hr = new HttpRequest<>(new HttpRequest.RequestListener<PhoneDeviceListEntity>() {

            @Override
            public void onRequestSuccess(PhoneDeviceListEntity response) {
                // Any non-null body is passed to onSuccess without looking at its code.
                if (response != null) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    } else {
                        listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });

        // Uses the overload that takes two extra arguments, here both null; no query parameters
        // are appended to this URL.
        Request<PhoneDeviceListEntity> request = hr.createGsonRequestByGet(Common.urlAllPhoneLiveDevicesList(), null, null, new TypeToken<PhoneDeviceListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /*
     * 获取录像地址
     */
    public void requestRecorded(NameValueUtils nvus, final BaseIF<RecordEntity> listener) {
        HttpRequest<RecordEntity> hr = new HttpRequest<>(new HttpRequest.RequestListener<RecordEntity>() {

            @Override
            public void onRequestSuccess(RecordEntity response) {
                if (response != null) {
                    if (("0").equals(response.getCode())) {
                        listener.onSuccess(response);
                    } else {
                        // A non-zero code calls listener.onFailed directly instead of going
                        // through onRequestFailed; the caller sees the same result either way.
                        listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });

        Request<RecordEntity> request = hr.createGsonRequestByGet(Common.urlRecorded() + nvus.toString(false), new TypeToken<RecordEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /*
     * 获取js地址
     */
    public void requestjsurl(NameValueUtils nvus, final BaseIF<JsurlEntity> listener) {
        HttpRequest<JsurlEntity> hr = new HttpRequest<>(new HttpRequest.RequestListener<JsurlEntity>() {

            @Override
            public void onRequestSuccess(JsurlEntity response) {
                if (response != null) {
                    if (("0").equals(response.getCode())) {
                        listener.onSuccess(response);
                    } else {
                        // Same flow as requestRecorded: "0" means success, any other code fails
                        // with the server's code and message, and a null body fails with a null
                        // entity.
                        listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });

        Request<JsurlEntity> request = hr.createGsonRequestByGet(Common.urlJsurl() + nvus.toString(false), new TypeToken<JsurlEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * On success the listener receives only the uploaded image's URL string, not the whole parsed
     * entity.
     */
    public void uploadImage(final String filename, final BaseIF<String> listener) {
        String postUrl = Common.uploadImage();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // The file part is added only when filename is non-empty and the file exists on disk.
        if (!TextUtils.isEmpty(filename)) {
            File file2 = new File(filename);
            if (file2.exists()) {
                // The part is named "file" and always sent as image/png, whatever the file's
                // extension.
                builder.addFormDataPart("file", file2.getName(), RequestBody.create(MediaType.parse("image/png"), file2));
            }
        }

        RequestBody requestBody = builder.build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(postUrl)
                .post(requestBody)
                .build();

        // OkHttp runs these callbacks on its own background thread, so the listener is called off
        // the main thread, unlike the Volley-based methods.
        OkHttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.i("volley", "onFailure-------");
                // Transport failures carry only an empty-string entity, with no server code or
                // message.
                listener.onFailed(new VolleyEntity(""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    // The body can be read only once, so the string is kept and both logged and
                    // parsed from this copy.
                    String tempResponse = response.body().string();
                    L.i("volley", tempResponse);
                    UploadImageEntity baseEntity = new Gson().fromJson(tempResponse, UploadImageEntity.class);
                    // Success needs a non-null entity, a data block and a non-empty url; a
                    // well-formed reply without a url is still a failure.
                    if (baseEntity != null && baseEntity.data != null && !TextUtils.isEmpty(baseEntity.data.url)) {
                        L.i("volley", baseEntity.data.url);
                        listener.onSuccess(baseEntity.data.url);
                    } else {
                        listener.onFailed(new VolleyEntity(""));
                    }
                } catch (Exception e) {
                    // Body read errors and Gson parse errors end here and give the same
                    // empty-string failure as a missing url.
                    listener.onFailed(new VolleyEntity(""));
                }
            }
        });
    }


    /**
     * 查询门店设备数
     */
    public void QueryStoreDeviceLimit(NameValueUtils nvus, final BaseIF<StoreVideoLimitEntity> listener) {
        // Any non-null body is treated as success without checking its code, and the null-listener
        // check applies only on that path.
        HttpRequest<StoreVideoLimitEntity> hr = new HttpRequest<>(new HttpRequest.RequestListener<StoreVideoLimitEntity>() {

            @Override
            public void onRequestSuccess(StoreVideoLimitEntity data) {
                if (null != data) {
                    if (null != listener) {
                        listener.onSuccess(data);
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                listener.onFailed(entity);
            }
        });

        // The endpoint comes from DeviceCommon rather than Common, with parameters appended as a
        // GET query string.
        Request<StoreVideoLimitEntity> request = hr.createGsonRequestByGet(DeviceCommon.urlQueryStoreLimit() + nvus.toString(false), new TypeToken<StoreVideoLimitEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }


    public void StoreDeviceCheck(NameValueUtils nvus, final BaseIF<DeviceChannelCheckEntity> listener) {
        // Same acceptance rule as QueryStoreDeviceLimit: any non-null body goes to onSuccess
        // unchecked.
        HttpRequest<DeviceChannelCheckEntity> hr = new HttpRequest<>(new HttpRequest.RequestListener<DeviceChannelCheckEntity>() {

            @Override
            public void onRequestSuccess(DeviceChannelCheckEntity data) {
                if (null != data) {
                    if (null != listener) {
                        listener.onSuccess(data);
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                listener.onFailed(entity);
            }
        });

        // A single check is a GET with the parameters appended to the DeviceCommon endpoint.
        Request<DeviceChannelCheckEntity> request = hr.createGsonRequestByGet(DeviceCommon.urlStoreDeviceCheck() + nvus.toString(false), new TypeToken<DeviceChannelCheckEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * The batch variant follows the same callback rule but sends its parameters differently, as
     * shown below.
     */
    public void StoreDeviceBatchCheck(NameValueUtils nvus, final BaseIF<DeviceChannelBatchCheckEntity> listener) {
        HttpRequest<DeviceChannelBatchCheckEntity> hr = new HttpRequest<>(new HttpRequest.RequestListener<DeviceChannelBatchCheckEntity>() {

            @Override
            public void onRequestSuccess(DeviceChannelBatchCheckEntity data) {
                if (null != data) {
                    if (null != listener) {
                        listener.onSuccess(data);
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                listener.onFailed(entity);
            }
        });

        // Unlike the single check, this is a POST: nvus.params travel in the request body and the
        // URL stays bare.
        Request<DeviceChannelBatchCheckEntity> request = hr.createGsonRequestByPost(DeviceCommon.urlStoreDeviceBatchCheck(), nvus.params, null, new TypeToken<DeviceChannelBatchCheckEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }


}
