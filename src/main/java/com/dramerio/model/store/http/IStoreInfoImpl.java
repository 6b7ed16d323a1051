/*
 * Sends store, device, channel, picture and user requests to a backend through a Volley request
 * queue and returns each parsed Gson entity to the caller. The request methods share one path:
 * wrap the caller's callback in an HttpRequest.RequestListener, build the URL with the
 * HttpUrlBuilder singleton, create a GET or POST Gson request for the target entity type, usually
 * tag it, and add it to the HttpManager queue. For most methods the integer handed back through
 * OnRequestListener equals the request tag, so one number both identifies the reply and cancels
 * the request through cancelRequestCode. The class has no fields; shared state lives in the
 * HttpManager and HttpUrlBuilder singletons and, for requestOnlineRate, in Constant.storeIds. Two
 * methods report through EventBus instead of a callback.
 */
package com.dramerio.model.store.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.http.HttpUrlBuilder;
import com.dramerio.model.store.http.bean.DeviceActivateEntity;
import com.dramerio.model.store.http.bean.DeviceFunctionEntity;
import com.dramerio.model.store.http.bean.IntelligentStatusEntity;
import com.dramerio.model.store.http.bean.NvrChannelListEntity;
import com.dramerio.model.store.http.bean.StoreAreaEntity;
import com.dramerio.model.store.http.bean.StoreBranchEntity;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.http.bean.StoreCameraStateEntity;
import com.dramerio.model.store.http.bean.StoreChangesEntity;
import com.dramerio.model.store.http.bean.StoreChannelEntity;
import com.dramerio.model.store.http.bean.StoreCollectEntity;
import com.dramerio.model.store.http.bean.StoreDetailEntity;
import com.dramerio.model.store.http.bean.StoreDeviceEntity;
import com.dramerio.model.store.http.bean.StoreDeviceListEntity;
import com.dramerio.model.store.http.bean.StoreDevicePictureEntity;
import com.dramerio.model.store.http.bean.StoreDeviceTokenEntity;
import com.dramerio.model.store.http.bean.StoreListEntity;
import com.dramerio.model.store.http.bean.StoreOnLineRateEntity;
import com.dramerio.model.store.http.bean.StorePicListEntity;
import com.dramerio.model.store.http.bean.StorePictureEntity;
import com.dramerio.model.store.http.bean.StorePlayEntity;
import com.dramerio.model.store.http.bean.StorePropertyEntity;
import com.dramerio.model.store.http.bean.StoreUPYunEntity;
import com.dramerio.model.store.http.bean.StoreUserAllEntity;
import com.dramerio.model.store.http.bean.StoreUserEntity;
import com.dramerio.model.store.http.bean.UserGroupEntity;
import com.dramerio.model.store.http.bean.VideoShareTokenEnity;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.module.bean.FaceStoreEntity;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance fields, so every instance behaves the same and serializing one carries no data.
 * Each request method returns as soon as the request is queued. The outcome arrives later through
 * the callback passed in, or through EventBus for the two methods that take no callback.
 */
public class IStoreInfoImpl implements IStoreInfoDao,Serializable {

    @Override
    public void cancelRequestCode(int requestCode) {
        // HttpManager cancels every queued or running request whose tag equals the code. Tags are
        // matched by value, as cancelAll(Object) compares with == and codes above 127 box to
        // distinct Integers. Tags are shared across methods here.
        // Cancelling 134 alone stops device validation, unused, bind, unbind, channel edit, both
        // channelPublish overloads, the store device list and device functions together. A
        // cancelled request delivers neither callback.
        HttpManager.getInstance().cancelRequestCode(requestCode);
    }

    /**
     * Sends lastUpTime to builderUrlStoreAll and reports under code 3. The code appears three
     * times: success, failure and tag. Change all three together, or cancelRequestCode will no
     * longer match what the listener reports.
     */
    @Override
    public void storeList(String lastUpTime, final OnRequestListener<StoreListEntity> listener) {
        // The anonymous listener adapts HttpRequest's two callbacks to OnRequestListener and adds
        // the fixed code. A null listener does not stop the request from being sent; its result is
        // simply dropped. The same holds for every null-checked callback below.
        HttpRequest<StoreListEntity> request = new HttpRequest<StoreListEntity>(new HttpRequest.RequestListener<StoreListEntity>() {
            @Override
            public void onRequestSuccess(StoreListEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(3, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(3, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreAll(lastUpTime);
        // The anonymous TypeToken subclass keeps the full entity type at runtime, which Gson needs
        // in order to know which class to build from the response body.
        Request<StoreListEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreListEntity>() {
        });
        // Tag 3 is used by no other method here, so cancelRequestCode(3) affects only this store
        // list request.
        gsonRequest.setTag(3);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Takes no URL arguments; builderUrlStoreAllHasPermission builds the whole address. Code and
     * tag 148 are used only here, so this list can be cancelled without touching the plain
     * storeList call under 3.
     */
    @Override
    public void storeListHasPermission(final OnRequestListener<StoreListEntity> listener) {
        HttpRequest<StoreListEntity> request = new HttpRequest<StoreListEntity>(new HttpRequest.RequestListener<StoreListEntity>() {
            @Override
            public void onRequestSuccess(StoreListEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(148, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(148, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreAllHasPermission();
        Request<StoreListEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreListEntity>() {
        });
        gsonRequest.setTag(148);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Unlike most methods, the callback here gets neither a request code nor the wrapper entity.
     * IStoreListCallback receives only the list taken out of FaceStoreEntity.
     */
    @Override
    public void requestFaceStoreList(final IStoreListCallback<List<FaceStoreEntity.FaceStoreBean>> listener) {
        HttpRequest<FaceStoreEntity> request = new HttpRequest<FaceStoreEntity>(new HttpRequest.RequestListener<FaceStoreEntity>() {
            @Override
            public void onRequestSuccess(FaceStoreEntity bean) {
                if (null != listener) {
                    // Only bean.data reaches the caller; any other fields parsed into the
                    // FaceStoreEntity wrapper are discarded at this point.
                    listener.onStoreListSuccess(bean.data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onStoreListFailed(volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlFaceStoreList();
        // Uses the two-argument createGsonRequestByGet and sets no tag, so no request code passed
        // to cancelRequestCode matches this request.
        Request<FaceStoreEntity> gsonRequest = request.createGsonRequestByGet(url, new TypeToken<FaceStoreEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Fetches store changes for the given lastUpTime under code and tag 22. No other method here
     * uses 22, so a listener seeing 22 knows the payload is a StoreChangesEntity.
     */
    @Override
    public void storeChanges(String lastUpTime, final OnRequestListener<StoreChangesEntity> listener) {
        HttpRequest<StoreChangesEntity> request = new HttpRequest<StoreChangesEntity>(new HttpRequest.RequestListener<StoreChangesEntity>() {
            @Override
            public void onRequestSuccess(StoreChangesEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(22, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(22, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreChanges(lastUpTime);
        Request<StoreChangesEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreChangesEntity>() {
        });
        gsonRequest.setTag(22);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Overload with store ids. It shares code and tag 12 with storeChannel(lastUpTime), so
     * cancelRequestCode(12) stops whichever of the two is pending, and a reply under 12 does not
     * say which overload sent it.
     */
    @Override
    public void storeChannel(String storeIds, String lastUpTime, final OnRequestListener<StoreChannelEntity> listener) {
        HttpRequest<StoreChannelEntity> request = new HttpRequest<StoreChannelEntity>(new HttpRequest.RequestListener<StoreChannelEntity>() {
            @Override
            public void onRequestSuccess(StoreChannelEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(12, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(12, volleyEntity);
                }
            }
        });
        // The builder takes lastUpTime first and storeIds second, the reverse of this method's
        // parameter order. Swapping them while editing would still compile, because both are
        // Strings, but would build a different URL.
        String url = HttpUrlBuilder.getInstance().builderUrlStoreChannel(lastUpTime, storeIds);
        Request<StoreChannelEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreChannelEntity>() {
        });
        gsonRequest.setTag(12);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Passes storeIds to builderUrlStoreDetail unchanged. This method does not check or split the
     * string, so its format is whatever the caller and the builder agree on. Code and tag 4 are
     * used only here.
     */
    @Override
    public void storeDetail(String storeIds, final OnRequestListener<StoreDetailEntity> listener) {
        HttpRequest<StoreDetailEntity> request = new HttpRequest<StoreDetailEntity>(new HttpRequest.RequestListener<StoreDetailEntity>() {
            @Override
            public void onRequestSuccess(StoreDetailEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(4, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(4, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreDetail(storeIds);
        Request<StoreDetailEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreDetailEntity>() {
        });
        gsonRequest.setTag(4);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Code and tag 10 are shared with storeCameraState, although the two return different entity
     * types. cancelRequestCode(10) therefore cancels both the camera list and any pending camera
     * state query.
     */
    @Override
    public void storeCamera(String storeIds, final OnRequestListener<StoreCameraEntity> listener) {
        HttpRequest<StoreCameraEntity> request = new HttpRequest<StoreCameraEntity>(new HttpRequest.RequestListener<StoreCameraEntity>() {
            @Override
            public void onRequestSuccess(StoreCameraEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(10, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(10, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreCamera(storeIds);
        Request<StoreCameraEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreCameraEntity>() {
        });
        gsonRequest.setTag(10);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Keyed by a single deviceId rather than store ids, yet it reports and tags with 10 like
     * storeCamera. Callers that keep both running must not count on the code alone to tell the
     * replies apart.
     */
    @Override
    public void storeCameraState(String deviceId, final OnRequestListener<StoreCameraStateEntity> listener) {
        HttpRequest<StoreCameraStateEntity> request = new HttpRequest<StoreCameraStateEntity>(new HttpRequest.RequestListener<StoreCameraStateEntity>() {
            @Override
            public void onRequestSuccess(StoreCameraStateEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(10, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(10, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreCameraState(deviceId);
        Request<StoreCameraStateEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreCameraStateEntity>() {
        });
        gsonRequest.setTag(10);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Sends lastUpTime to builderUrlStoreBranch and reports a StoreBranchEntity under code and tag
     * 6, which no other method shares.
     */
    @Override
    public void storeBranch(String lastUpTime, final OnRequestListener<StoreBranchEntity> listener) {
        HttpRequest<StoreBranchEntity> request = new HttpRequest<StoreBranchEntity>(new HttpRequest.RequestListener<StoreBranchEntity>() {
            @Override
            public void onRequestSuccess(StoreBranchEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(6, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(6, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreBranch(lastUpTime);
        Request<StoreBranchEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreBranchEntity>() {
        });
        gsonRequest.setTag(6);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * The three strings go to builderUrlStoreGroup in the order they arrive. Code and tag 5 are
     * shared with userGroups, and both deliver a UserGroupEntity, so one listener serving both
     * cannot tell from code or type which call answered.
     */
    @Override
    public void storeGroup(String depth, String isStore, String lastUpTime, final OnRequestListener<UserGroupEntity> listener) {
        HttpRequest<UserGroupEntity> request = new HttpRequest<UserGroupEntity>(new HttpRequest.RequestListener<UserGroupEntity>() {
            @Override
            public void onRequestSuccess(UserGroupEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(5, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(5, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreGroup(depth, isStore, lastUpTime);
        Request<UserGroupEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<UserGroupEntity>() {
        });
        gsonRequest.setTag(5);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Fetches the device set for lastUpTime under code and tag 11, which are unique in this class.
     */
    @Override
    public void storeDevice(String lastUpTime, final OnRequestListener<StoreDeviceEntity> listener) {
        HttpRequest<StoreDeviceEntity> request = new HttpRequest<StoreDeviceEntity>(new HttpRequest.RequestListener<StoreDeviceEntity>() {
            @Override
            public void onRequestSuccess(StoreDeviceEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(11, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(11, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreDevice(lastUpTime);
        Request<StoreDeviceEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreDeviceEntity>() {
        });
        gsonRequest.setTag(11);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Single-argument overload. It uses the one-argument builderUrlStoreChannel, with no store
     * filter in the call, and reuses code and tag 12 with the storeIds overload above.
     */
    @Override
    public void storeChannel(String lastUpTime, final OnRequestListener<StoreChannelEntity> listener) {
        HttpRequest<StoreChannelEntity> request = new HttpRequest<StoreChannelEntity>(new HttpRequest.RequestListener<StoreChannelEntity>() {
            @Override
            public void onRequestSuccess(StoreChannelEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(12, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(12, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreChannel(lastUpTime);
        Request<StoreChannelEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreChannelEntity>() {
        });
        gsonRequest.setTag(12);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Fetches store properties for lastUpTime under code and tag 13, which no other method here
     * uses.
     */
    @Override
    public void storeProperty(String lastUpTime, final OnRequestListener<StorePropertyEntity> listener) {
        HttpRequest<StorePropertyEntity> request = new HttpRequest<StorePropertyEntity>(new HttpRequest.RequestListener<StorePropertyEntity>() {
            @Override
            public void onRequestSuccess(StorePropertyEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(13, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(13, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreProperty(lastUpTime);
        Request<StorePropertyEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StorePropertyEntity>() {
        });
        gsonRequest.setTag(13);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Builds the collection list from createTime under code and tag 7. The overload with (storeId,
     * isCollect) shares the name but uses codes 8 and 9 and returns a BaseEntity instead.
     */
    @Override
    public void storeCollect(String createTime, final OnRequestListener<StoreCollectEntity> listener) {
        HttpRequest<StoreCollectEntity> request = new HttpRequest<StoreCollectEntity>(new HttpRequest.RequestListener<StoreCollectEntity>() {
            @Override
            public void onRequestSuccess(StoreCollectEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(7, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(7, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreCollect(createTime);
        Request<StoreCollectEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreCollectEntity>() {
        });
        gsonRequest.setTag(7);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Live play. It differs from storePlayBack only in the false flag passed to
     * builderUrlDevicePlay and in code and tag 14 instead of 15. Both deliver a StorePlayEntity,
     * so the code is what separates the two replies.
     */
    @Override
    public void storePlay(String deviceAutoId, final OnRequestListener<StorePlayEntity> listener) {
        HttpRequest<StorePlayEntity> request = new HttpRequest<StorePlayEntity>(new HttpRequest.RequestListener<StorePlayEntity>() {
            @Override
            public void onRequestSuccess(StorePlayEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(14, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(14, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlDevicePlay(deviceAutoId, false);
        Request<StorePlayEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StorePlayEntity>() {
        });
        gsonRequest.setTag(14);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Playback variant. The same builder is called with true, and the reply uses code and tag 15.
     * Cancelling 15 leaves a live play request under 14 running.
     */
    @Override
    public void storePlayBack(String deviceAutoId, final OnRequestListener<StorePlayEntity> listener) {
        HttpRequest<StorePlayEntity> request = new HttpRequest<StorePlayEntity>(new HttpRequest.RequestListener<StorePlayEntity>() {
            @Override
            public void onRequestSuccess(StorePlayEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(15, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(15, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlDevicePlay(deviceAutoId, true);
        Request<StorePlayEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StorePlayEntity>() {
        });
        gsonRequest.setTag(15);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Forwards deviceAutoId, channel_id and isVirtual to builderUrlDeviceToken and reports under
     * code and tag 20.
     */
    @Override
    public void storeDeviceoken(String deviceAutoId, String channel_id, boolean isVirtual, final OnRequestListener<StoreDeviceTokenEntity> listener) {
        HttpRequest<StoreDeviceTokenEntity> request = new HttpRequest<StoreDeviceTokenEntity>(new HttpRequest.RequestListener<StoreDeviceTokenEntity>() {
            @Override
            public void onRequestSuccess(StoreDeviceTokenEntity response) {
                // Unlike the other success handlers, this one also checks that the parsed response
                // is non-null. A null response reaches neither listener callback, so a caller may
                // see no reply at all under code 20.
                if (null != listener && response != null) {
                    listener.onRequestSuccess(20, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(20, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlDeviceToken(deviceAutoId, channel_id, isVirtual);
        Request<StoreDeviceTokenEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreDeviceTokenEntity>() {
        });
        gsonRequest.setTag(20);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Collect or uncollect a store. The boolean picks both the URL form in builderUrlStoreCollect
     * and the request code.
     */
    @Override
    public void storeCollect(String storeId, boolean isCollect, final OnRequestListener<BaseEntity> listener) {
        // Example: isCollect true gives 8 and false gives 9. Because the same value becomes the
        // tag, cancelRequestCode(8) stops a pending collect but leaves a pending uncollect under 9
        // running.
        final int requestCode = isCollect ? 8 : 9;
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(requestCode, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(requestCode, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreCollect(storeId, isCollect);
        Request<BaseEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<BaseEntity>() {
        });
        gsonRequest.setTag(requestCode);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Listener form of the area request, under code and tag 16. The no-argument overload below
     * uses the same URL and tag but reports through EventBus.
     */
    @Override
    public void storeArea(final OnRequestListener<StoreAreaEntity> listener) {
        HttpRequest<StoreAreaEntity> request = new HttpRequest<StoreAreaEntity>(new HttpRequest.RequestListener<StoreAreaEntity>() {
            @Override
            public void onRequestSuccess(StoreAreaEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(16, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(16, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreArea();
        Request<StoreAreaEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreAreaEntity>() {
        });
        gsonRequest.setTag(16);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Not part of the interface. Instead of a callback, the result goes to EventBus.getDefault()
     * as a StoreAreaEntity. Because it uses tag 16 like the listener overload,
     * cancelRequestCode(16) cancels both kinds of area request.
     */
    public void storeArea() {
        HttpRequest<StoreAreaEntity> request = new HttpRequest<StoreAreaEntity>(new HttpRequest.RequestListener<StoreAreaEntity>() {
            @Override
            public void onRequestSuccess(StoreAreaEntity response) {
                // The flag is set on the parsed entity before posting. Subscribers learn the
                // outcome from isSuccess, because both paths post the same event type.
                response.isSuccess = true;
                EventBus.getDefault().post(response);
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // On failure a fresh, empty StoreAreaEntity carries isSuccess false. The
                // VolleyEntity with the error detail is not posted, so subscribers know only that
                // the call failed.
                StoreAreaEntity response = new StoreAreaEntity();
                response.isSuccess = false;
                EventBus.getDefault().post(response);
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreArea();
        Request<StoreAreaEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreAreaEntity>() {
        });
        gsonRequest.setTag(16);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Fetches pictures for storeIds under code and tag 21, which are used nowhere else in this
     * class.
     */
    @Override
    public void storePicture(String storeIds, final OnRequestListener<StorePictureEntity> listener) {
        HttpRequest<StorePictureEntity> request = new HttpRequest<StorePictureEntity>(new HttpRequest.RequestListener<StorePictureEntity>() {
            @Override
            public void onRequestSuccess(StorePictureEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(21, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(21, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStorePicture(storeIds);
        Request<StorePictureEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StorePictureEntity>() {
        });
        gsonRequest.setTag(21);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Device picture lookup, keyed by a deviceIds string passed to the builder as is, under code
     * and tag 112.
     */
    @Override
    public void devicePicture(String deviceIds, final OnRequestListener<StoreDevicePictureEntity> listener) {
        HttpRequest<StoreDevicePictureEntity> request = new HttpRequest<StoreDevicePictureEntity>(new HttpRequest.RequestListener<StoreDevicePictureEntity>() {
            @Override
            public void onRequestSuccess(StoreDevicePictureEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(112, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(112, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlDevicePicture(deviceIds);
        Request<StoreDevicePictureEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreDevicePictureEntity>() {
        });
        gsonRequest.setTag(112);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Sends the caller's params map as the POST form body. IUploadPicCallback has no request code,
     * so the reply is tied to this call only by the callback object passed in.
     */
    @Override
    public void uploadPic(Map<String, String> params, final IUploadPicCallback<BaseEntity> callback) {
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != callback) {
                    callback.onUploadPicSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != callback) {
                    callback.onUploadPicFailed(volleyEntity);
                }
            }
        });
        // builderUrlShotPic receives null here, so the URL has no per-call data; everything
        // specific to the upload travels in params.
        String url = HttpUrlBuilder.getInstance().builderUrlShotPic(null);
        Request<BaseEntity> gsonRequest = request.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>() {
        });
        // Tag 113 serves only cancelRequestCode, because the callback reports no code to match
        // against.
        gsonRequest.setTag(113);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Pages through pictures with a POST. It reuses IUploadPicCallback for its result, so
     * onUploadPicSuccess here means the list arrived, not that anything was uploaded.
     */
    @Override
    public void listPic(int page, int limit, final IUploadPicCallback<StorePicListEntity> callback) {
        HttpRequest<StorePicListEntity> request = new HttpRequest<StorePicListEntity>(new HttpRequest.RequestListener<StorePicListEntity>() {
            @Override
            public void onRequestSuccess(StorePicListEntity response) {
                if (null != callback) {
                    callback.onUploadPicSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != callback) {
                    callback.onUploadPicFailed(volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlListPic();
        Map<String, String> params = new HashMap<>();
        // The ints are turned into strings by concatenation. For example, page 2 and limit 20 are
        // sent as "2" and "20". Zero or negative values are sent as they are, with no check here.
        params.put("page", page+"");
        params.put("limit", limit+"");
        Request<StorePicListEntity> gsonRequest = request.createGsonRequestByPost(url, params, null, new TypeToken<StorePicListEntity>() {
        });
        // Tag 114 is unique, so a pending page can be cancelled without touching an upload under
        // 113.
        gsonRequest.setTag(114);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * All-users variant with no arguments, returning StoreUserAllEntity. Code 25 is shared with
     * the per-store overload and is also the tag of storeUPYun.
     */
    @Override
    public void storeUser(final OnRequestListener<StoreUserAllEntity> listener) {
        HttpRequest<StoreUserAllEntity> request = new HttpRequest<StoreUserAllEntity>(new HttpRequest.RequestListener<StoreUserAllEntity>() {
            @Override
            public void onRequestSuccess(StoreUserAllEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(25, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(25, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreUser();
        Request<StoreUserAllEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreUserAllEntity>() {
        });
        gsonRequest.setTag(25);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Per-store variant: storeID goes to builderUrlStoreUser and the reply is a StoreUserEntity.
     * It reports 25 like the overload above, so the code alone does not say which user request
     * answered.
     */
    @Override
    public void storeUser(String storeID, final OnRequestListener<StoreUserEntity> listener) {
        HttpRequest<StoreUserEntity> request = new HttpRequest<StoreUserEntity>(new HttpRequest.RequestListener<StoreUserEntity>() {
            @Override
            public void onRequestSuccess(StoreUserEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(25, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(25, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreUser(storeID);
        Request<StoreUserEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreUserEntity>() {
        });
        gsonRequest.setTag(25);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Reports through IStoreDefaultCallback, which carries no request code; only the callback
     * object links the reply to this call.
     */
    @Override
    public void storeUPYun(final IStoreDefaultCallback<StoreUPYunEntity> callback) {
        HttpRequest<StoreUPYunEntity> request = new HttpRequest<StoreUPYunEntity>(new HttpRequest.RequestListener<StoreUPYunEntity>() {
            @Override
            public void onRequestSuccess(StoreUPYunEntity response) {
                if (null != callback) {
                    callback.onStoreDefaultSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != callback) {
                    callback.onStoreDefaultFailed(volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlUPYun();
        Request<StoreUPYunEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreUPYunEntity>() {
        });
        // Tag 25 is shared with both storeUser overloads, so cancelRequestCode(25) stops all three
        // kinds of request at once.
        gsonRequest.setTag(25);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * The whole IShotPicture goes to builderUrlIntelligentStatus, which picks what it needs for
     * the URL. Code and tag 123 are shared with intelligentSettings.
     */
    @Override
    public void intelligentStatus(IShotPicture iShotPicture, final OnRequestListener<IntelligentStatusEntity> listener) {
        HttpRequest<IntelligentStatusEntity> request = new HttpRequest<IntelligentStatusEntity>(new HttpRequest.RequestListener<IntelligentStatusEntity>() {
            @Override
            public void onRequestSuccess(IntelligentStatusEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(123, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(123, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlIntelligentStatus(iShotPicture);
        Request<IntelligentStatusEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<IntelligentStatusEntity>() {
        });
        gsonRequest.setTag(123);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * The type and flat ints go to the builder alongside the picture object. The reply is a plain
     * BaseEntity under 123, the same code as the status query, so cancelling one also cancels the
     * other.
     */
    @Override
    public void intelligentSettings(IShotPicture iShotPicture, int type, int flat, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(123, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(123, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlIntelligentSettings(iShotPicture, type, flat);
        Request<BaseEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<BaseEntity>() {
        });
        gsonRequest.setTag(123);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Needs no arguments; builderUrlStoreGroupUser builds the full URL. The reply is a
     * UserGroupEntity under code 5, the same as storeGroup, so a shared listener should track
     * which call it made.
     */
    @Override
    public void userGroups(final OnRequestListener<UserGroupEntity> listener) {
        HttpRequest<UserGroupEntity> request = new HttpRequest<UserGroupEntity>(new HttpRequest.RequestListener<UserGroupEntity>() {
            @Override
            public void onRequestSuccess(UserGroupEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(5, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(5, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreGroupUser();
        Request<UserGroupEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<UserGroupEntity>() {
        });
        gsonRequest.setTag(5);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * All four strings go into a GET URL through builderUrlDeviceAdd; nothing is sent in a body.
     * Code and tag 131 are used only here.
     */
    @Override
    public void deviceAddToStore(String storeID, String sn, String alias, String uploadRate, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(131, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(131, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlDeviceAdd(storeID, sn, alias, uploadRate);
        Request<BaseEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<BaseEntity>() {
        });
        gsonRequest.setTag(131);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Activates by serial number alone and returns a DeviceActivateEntity under code and tag 132,
     * which no other method uses.
     */
    @Override
    public void deviceActivite(String sn, final OnRequestListener<DeviceActivateEntity> listener) {
        HttpRequest<DeviceActivateEntity> request = new HttpRequest<DeviceActivateEntity>(new HttpRequest.RequestListener<DeviceActivateEntity>() {
            @Override
            public void onRequestSuccess(DeviceActivateEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(132, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(132, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlDeviceActivite(sn);
        Request<DeviceActivateEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<DeviceActivateEntity>() {
        });
        gsonRequest.setTag(132);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Renames a device through builderUrlDeviceEditIpc and reports under code and tag 133, which
     * are unique in this class.
     */
    @Override
    public void deviceEditIpc(String deviceAutoId, String alias, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(133, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(133, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlDeviceEditIpc(deviceAutoId, alias);
        Request<BaseEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<BaseEntity>() {
        });
        gsonRequest.setTag(133);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * First of several methods under code and tag 134. Every one of them reports 134, so a
     * listener serving more than one must remember which call it made.
     */
    @Override
    public void deviceVaild(String sn, String type, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(134, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(134, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlDeviceVaild(sn, type);
        Request<BaseEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<BaseEntity>() {
        });
        gsonRequest.setTag(134);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Sends deviceID to builderUrlDeviceUnused and reports under the shared 134. Cancelling a
     * validation under 134 cancels this call too.
     */
    @Override
    public void deviceUnused(String deviceID, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(134, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(134, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlDeviceUnused(deviceID);
        Request<BaseEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<BaseEntity>() {
        });
        gsonRequest.setTag(134);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Forwards deviceAutoId, channelID and alias to builderUrlEditChannel. The reply uses the
     * shared 134, the same as the device validation and binding calls.
     */
    @Override
    public void channelEdit(String deviceAutoId, String channelID, String alias, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(134, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(134, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlEditChannel(deviceAutoId, channelID, alias);
        Request<BaseEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<BaseEntity>() {
        });
        gsonRequest.setTag(134);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Three-argument overload: builderUrlUnPublish gets only the device and channel ids. Both
     * channelPublish overloads call builderUrlUnPublish and report 134.
     */
    @Override
    public void channelPublish(String deviceAutoId, String channelID, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(134, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(134, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlUnPublish(deviceAutoId, channelID);
        Request<BaseEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<BaseEntity>() {
        });
        gsonRequest.setTag(134);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Four-argument overload: alias is added to the builderUrlUnPublish call, so the builder
     * overload is picked by whether an alias is given.
     */
    @Override
    public void channelPublish(String deviceAutoId, String channelID, String alias, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(134, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(134, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlUnPublish(deviceAutoId, channelID, alias);
        Request<BaseEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<BaseEntity>() {
        });
        gsonRequest.setTag(134);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Fetches the channel list for one device under code and tag 137. deletePicture uses the same
     * number, so cancelling 137 stops both.
     */
    @Override
    public void deviceDetailNVRList(String deviceID, final OnRequestListener<NvrChannelListEntity> listener) {
        HttpRequest<NvrChannelListEntity> request = new HttpRequest<NvrChannelListEntity>(new HttpRequest.RequestListener<NvrChannelListEntity>() {
            @Override
            public void onRequestSuccess(NvrChannelListEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(137, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(137, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlDeviceNvrList(deviceID);
        Request<NvrChannelListEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<NvrChannelListEntity>() {
        });
        gsonRequest.setTag(137);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Deletes pictures with a POST whose only form field is pic_ids, and reports under the shared
     * 137.
     */
    @Override
    public void deletePicture(String picIds, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(137, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(137, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlPictureDel();
        Map<String, String> params = new HashMap<>();
        // picIds is sent as one form value. Any joining of several ids into that string is up to
        // the caller; this method does not check it.
        params.put("pic_ids", picIds);
        Request<BaseEntity> gsonRequest = request.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>() {
        });
        gsonRequest.setTag(137);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * The three strings go to builderUrlStoreDeviceList in parameter order. The typed reply still
     * uses the shared 134, so cancelling any device validation or bind under 134 also drops this
     * list.
     */
    @Override
    public void storeDeviceList(String storeID, String type, String flag, final OnRequestListener<StoreDeviceListEntity> listener) {
        HttpRequest<StoreDeviceListEntity> request = new HttpRequest<StoreDeviceListEntity>(new HttpRequest.RequestListener<StoreDeviceListEntity>() {
            @Override
            public void onRequestSuccess(StoreDeviceListEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(134, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(134, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreDeviceList(storeID, type, flag);
        Request<StoreDeviceListEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<StoreDeviceListEntity>() {
        });
        gsonRequest.setTag(134);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Sends deviceID to builderUrlDeviceUnBind and reports under 134, like deviceBind below.
     */
    @Override
    public void deviceUnBind(String deviceID, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(134, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(134, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlDeviceUnBind(deviceID);
        Request<BaseEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<BaseEntity>() {
        });
        gsonRequest.setTag(134);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * The device, NVR and channel ids go in that order to builderUrlDeviceBind. The reply uses
     * 134, so the same code covers both binding and unbinding.
     */
    @Override
    public void deviceBind(String deviceID, String nvrID, String channelID, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(134, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(134, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlDeviceBind(deviceID, nvrID, channelID);
        Request<BaseEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<BaseEntity>() {
        });
        gsonRequest.setTag(134);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Reports through BaseIF with no request code. The reply is matched to this call only by the
     * baseIF object passed in.
     */
    @Override
    public void requestDeviceFunction(String deviceID, String channelID, final BaseIF<DeviceFunctionEntity> baseIF) {
        HttpRequest<DeviceFunctionEntity> request = new HttpRequest<DeviceFunctionEntity>(new HttpRequest.RequestListener<DeviceFunctionEntity>() {
            @Override
            public void onRequestSuccess(DeviceFunctionEntity response) {
                if (null != baseIF) {
                    baseIF.onSuccess(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != baseIF) {
                    baseIF.onFailed(volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlDeviceFunction(deviceID, channelID);
        Request<DeviceFunctionEntity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<DeviceFunctionEntity>() {
        });
        // Tag 134 puts this request in the same cancellation group as the device and channel calls
        // above, even though its callback never reports a code.
        gsonRequest.setTag(134);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * The device id, channel id and expires string go into builderVideoShareToken in that order.
     * Code and tag 146 are shared with requestOnlineRate.
     */
    @Override
    public void requestVideoShareToken(String device_auto_id, String channel_id, String expires, final OnRequestListener<VideoShareTokenEnity> listener) {
        HttpRequest<VideoShareTokenEnity> request = new HttpRequest<VideoShareTokenEnity>(new HttpRequest.RequestListener<VideoShareTokenEnity>() {
            @Override
            public void onRequestSuccess(VideoShareTokenEnity response) {
                if (null != listener) {
                    listener.onRequestSuccess(146, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(146, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderVideoShareToken(device_auto_id, channel_id, expires);
        Request<VideoShareTokenEnity> gsonRequest = request.createGsonRequestByGet(url, null, null, new TypeToken<VideoShareTokenEnity>() {
        });
        gsonRequest.setTag(146);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }

    /**
     * Takes no arguments and no callback. The result is posted on EventBus as a
     * StoreOnLineRateEntity with its success flag set.
     */
    @Override
    public void requestOnlineRate() {
        HttpRequest<StoreOnLineRateEntity> request = new HttpRequest<StoreOnLineRateEntity>(new HttpRequest.RequestListener<StoreOnLineRateEntity>() {
            @Override
            public void onRequestSuccess(StoreOnLineRateEntity response) {
                // A null parsed response posts nothing at all, so subscribers see no event for
                // that reply. The failure path below, by contrast, always posts.
                if (response != null) {
                    response.setSuccess(true);
                    EventBus.getDefault().post(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // On failure a new entity with success false is posted. The VolleyEntity error
                // detail is dropped, as in the EventBus form of storeArea.
                StoreOnLineRateEntity response = new StoreOnLineRateEntity();
                response.setSuccess(false);
                EventBus.getDefault().post(response);
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlStoreOnLineRate();
        Map<String, String> params = new HashMap<>();
        // Constant.storeIds is read when this method runs, not when the reply comes back. It must
        // already hold the wanted ids, and a later change does not affect a request already
        // queued.
        params.put("store_id", Constant.storeIds);
        Request<StoreOnLineRateEntity> gsonRequest = request.createGsonRequestByPost(url, params, null, new TypeToken<StoreOnLineRateEntity>() {
        });
        // Tag 146 is shared with requestVideoShareToken, so cancelRequestCode(146) cancels an
        // online rate request together with any pending share token request.
        gsonRequest.setTag(146);
        HttpManager.getInstance().getRequestQueue().add(gsonRequest);
    }
}
