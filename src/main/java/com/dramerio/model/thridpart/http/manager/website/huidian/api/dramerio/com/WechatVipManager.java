/*
 * Sends the store-group member requests and publishes their outcomes on the app's EventBus instead
 * of returning them. Each request method wraps a typed listener in an HttpRequest and builds a
 * Gson GET request from the matching WechatVipCommon URL plus the caller's NameValueUtils string.
 * It then adds that request to the shared Volley queue held by HttpManager. When a response
 * arrives, a body whose code is "0" is posted as its entity. Any other code is turned into a
 * VolleyEntity and passed to the listener's onRequestFailed, so business errors and request errors
 * reach subscribers as the same event type. Subscribers tell the results apart only by the entity
 * type posted.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com;

import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipBrowseListEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipCheckEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipListEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipListEntityV2;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipNumEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipPromotionDetailEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipPromotionListEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipStoresEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagsEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipVarianceEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVisitorEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Holds no state besides the singleton reference. Each call builds its own listener and request,
 * so concurrent calls share only the queue and the bus.
 */
public class WechatVipManager {
    /**
     * Created lazily by getInstance; no other code in this class assigns it.
     */
    private static WechatVipManager instance;

    /**
     * Synchronized on the class, so two threads calling it first at the same time cannot create
     * two managers. Every later call also takes the lock.
     */
    public synchronized static WechatVipManager getInstance() {
        if (instance == null) {
            instance = new WechatVipManager();
        }
        return instance;
    }

    /**
     * Fetches the member list and posts a WechatVipListEntity on success.
     */
    public void requestWechatVipList(final NameValueUtils params) {
        HttpRequest<WechatVipListEntity> httpRequest = new HttpRequest<WechatVipListEntity>(new HttpRequest.RequestListener<WechatVipListEntity>() {
            @Override
            public void onRequestSuccess(WechatVipListEntity response) {
                // Only the string code "0" counts as success. A body with any other code is
                // reported as a failure carrying the server's code and message, even though it
                // parsed.
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    // Routes through this listener's own onRequestFailed, so the failure event is
                    // the same VolleyEntity type that every method in this class posts. A
                    // subscriber cannot tell from the event type which request failed.
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // The failure is published, not thrown. The caller gets no return value, retry or
                // callback beyond this event.
                EventBus.getDefault().post(volleyEntity);
            }
        });
        // The URL is the WechatVipCommon base followed by params.toString(false). The anonymous
        // TypeToken subclass keeps the generic type at runtime so Gson can parse the body into
        // WechatVipListEntity.
        Request<WechatVipListEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipList() + params.toString(false), new TypeToken<WechatVipListEntity>() {
        });
        // Adding the request to the queue starts it asynchronously. This method returns before any
        // response arrives, and the result appears only on the EventBus.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Calls the is_store_group_wx_user path and posts a WechatVipCheckEntity when the code is "0".
     */
    public void requestWechatVipCheck(final NameValueUtils params) {
        HttpRequest<WechatVipCheckEntity> httpRequest = new HttpRequest<WechatVipCheckEntity>(new HttpRequest.RequestListener<WechatVipCheckEntity>() {
            @Override
            public void onRequestSuccess(WechatVipCheckEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<WechatVipCheckEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipCheck() + params.toString(false), new TypeToken<WechatVipCheckEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Unlike the other methods, this one changes the response before posting it.
     */
    public void requestWechatVipStoresQRCode(final NameValueUtils params) {
        HttpRequest<WechatVipStoresEntity> httpRequest = new HttpRequest<WechatVipStoresEntity>(new HttpRequest.RequestListener<WechatVipStoresEntity>() {
            @Override
            public void onRequestSuccess(WechatVipStoresEntity response) {
                if (response.getCode().equals("0")) {
                    // Copies store_group_id from the request parameters into the entity, so
                    // subscribers can match the result to the store group it was requested for.
                    // The map is read when the response arrives, not when the request is sent. If
                    // the caller changes params in between, the newer value is the one copied.
                    response.storeId = params.params.get("store_group_id");
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<WechatVipStoresEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipStoresQRCode() + params.toString(false), new TypeToken<WechatVipStoresEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts a WechatVipVarianceEntity on success, with the same code "0" test and failure routing
     * as the list call.
     */
    public void requestWechatVipVariance(final NameValueUtils params) {
        HttpRequest<WechatVipVarianceEntity> httpRequest = new HttpRequest<WechatVipVarianceEntity>(new HttpRequest.RequestListener<WechatVipVarianceEntity>() {
            @Override
            public void onRequestSuccess(WechatVipVarianceEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<WechatVipVarianceEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipVariance() + params.toString(false), new TypeToken<WechatVipVarianceEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Parses into WechatVipListEntityV2, not WechatVipListEntity, so subscribers of the plain
     * member list do not receive these tag-filtered results.
     */
    public void requestWechatVipListByTag(final NameValueUtils params) {
        HttpRequest<WechatVipListEntityV2> httpRequest = new HttpRequest<WechatVipListEntityV2>(new HttpRequest.RequestListener<WechatVipListEntityV2>() {
            @Override
            public void onRequestSuccess(WechatVipListEntityV2 response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        // Passes true to params.toString, unlike most calls here. The promotion methods at the end
        // do the same, so keep each method's flag when copying one as a template.
        Request<WechatVipListEntityV2> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipListByTag() + params.toString(true), new TypeToken<WechatVipListEntityV2>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts a WechatVipTagsEntity from the get_store_tags_num path on success.
     */
    public void requestWechatVipStoreTags(final NameValueUtils params) {
        HttpRequest<WechatVipTagsEntity> httpRequest = new HttpRequest<WechatVipTagsEntity>(new HttpRequest.RequestListener<WechatVipTagsEntity>() {
            @Override
            public void onRequestSuccess(WechatVipTagsEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<WechatVipTagsEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipStoreTags() + params.toString(false), new TypeToken<WechatVipTagsEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts a WechatVipNumEntity from the user_num path on success.
     */
    public void requestWechatVipNum(final NameValueUtils params) {
        HttpRequest<WechatVipNumEntity> httpRequest = new HttpRequest<WechatVipNumEntity>(new HttpRequest.RequestListener<WechatVipNumEntity>() {
            @Override
            public void onRequestSuccess(WechatVipNumEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<WechatVipNumEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipNum() + params.toString(false), new TypeToken<WechatVipNumEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Calls the del_tag path; the body is parsed only as far as the BaseEntity fields.
     */
    public void requestWechatVipTagDel(final NameValueUtils params) {
        // Six methods here post a plain BaseEntity on success: tag delete, user tag edit, user tag
        // delete, remark update, promotion edit and promotion delete. A subscriber to BaseEntity
        // receives all of these, so it must track which request it sent to interpret one.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipTagDel() + params.toString(false), new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Tag add parses into WechatVipTagEntity rather than BaseEntity, which gives it a success
     * event of its own.
     */
    public void requestWechatVipTagAdd(final NameValueUtils params) {
        HttpRequest<WechatVipTagEntity> httpRequest = new HttpRequest<WechatVipTagEntity>(new HttpRequest.RequestListener<WechatVipTagEntity>() {
            @Override
            public void onRequestSuccess(WechatVipTagEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<WechatVipTagEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipTagAdd() + params.toString(false), new TypeToken<WechatVipTagEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Values for the type parameter that requestWechatVipTagUserEdit adds to the add_user_tag
     * request.
     */
    public enum InterfaceType {
        Update("update"),
        Add("add");

        /**
         * The exact string sent as the type parameter; changing it changes what the server
         * receives.
         */
        private String value;

        InterfaceType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Writes type into the caller's params before the URL is built. The write must come first or
     * the parameter would be missing from the query. The same params object still holds this entry
     * if the caller reuses it afterwards.
     */
    public void requestWechatVipTagUserEdit(final NameValueUtils params, @Nullable InterfaceType type) {
        // without an explicit type the request defaults to an update
        if (type == null) {
            params.put("type", InterfaceType.Update.getValue());
        } else {
            // For example, passing InterfaceType.Add puts type=add, and passing Update or null
            // puts type=update.
            params.put("type", type.getValue());
        }
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        // toString(false) runs after the type was put, so the value chosen above is part of the
        // URL.
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipTagUserEdit() + params.toString(false), new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Uses the del_user_tag path, not the del_tag path of requestWechatVipTagDel; both post a
     * plain BaseEntity on success.
     */
    public void requestWechatVipUserTagDel(final NameValueUtils params) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipUserTagDel() + params.toString(false), new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Builds its URL with urlWechatVipUserNickname, which resolves to the update_remark path.
     */
    public void requestWechatVipUserNickname(final NameValueUtils params) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipUserNickname() + params.toString(false), new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts a WechatVisitorEntity from the stats_wx_user_browse_store path on success.
     */
    public void requestWechatVipVisitorGraph(final NameValueUtils params) {
        HttpRequest<WechatVisitorEntity> httpRequest = new HttpRequest<WechatVisitorEntity>(new HttpRequest.RequestListener<WechatVisitorEntity>() {
            @Override
            public void onRequestSuccess(WechatVisitorEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<WechatVisitorEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipVisitorGraph() + params.toString(false), new TypeToken<WechatVisitorEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts a WechatVipBrowseListEntity from the get_wx_user_browse_store path on success.
     */
    public void requestWechatVipBrowseList(final NameValueUtils params) {
        HttpRequest<WechatVipBrowseListEntity> httpRequest = new HttpRequest<WechatVipBrowseListEntity>(new HttpRequest.RequestListener<WechatVipBrowseListEntity>() {
            @Override
            public void onRequestSuccess(WechatVipBrowseListEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<WechatVipBrowseListEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipBrowseList() + params.toString(false), new TypeToken<WechatVipBrowseListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Sends the promotion update as a GET like every other call here. The values being written
     * travel in the query string built by params.toString(true).
     */
    public void requestWechatVipPromotionEdit(final NameValueUtils params) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipPromotionEdit() + params.toString(true), new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts a WechatVipPromotionListEntity on success; it uses the true flag like the other
     * promotion calls.
     */
    public void requestWechatVipPromotionList(final NameValueUtils params) {
        HttpRequest<WechatVipPromotionListEntity> httpRequest = new HttpRequest<WechatVipPromotionListEntity>(new HttpRequest.RequestListener<WechatVipPromotionListEntity>() {
            @Override
            public void onRequestSuccess(WechatVipPromotionListEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<WechatVipPromotionListEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipPromotionList() + params.toString(true), new TypeToken<WechatVipPromotionListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Promotion delete posts a plain BaseEntity, so it shares its success event type with the edit
     * call above.
     */
    public void requestWechatVipPromotionDel(final NameValueUtils params) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request<BaseEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipPromotionDel() + params.toString(true), new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts a WechatVipPromotionDetailEntity on success; failures take the same VolleyEntity path
     * as every other method.
     */
    public void requestWechatVipPromotionDetail(final NameValueUtils params) {
        HttpRequest<WechatVipPromotionDetailEntity> httpRequest = new HttpRequest<WechatVipPromotionDetailEntity>(new HttpRequest.RequestListener<WechatVipPromotionDetailEntity>() {
            @Override
            public void onRequestSuccess(WechatVipPromotionDetailEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        // Uses toString(true) like the other promotion calls.
        Request<WechatVipPromotionDetailEntity> request = httpRequest.createGsonRequestByGet(WechatVipCommon.urlWechatVipPromotionDetail() + params.toString(true), new TypeToken<WechatVipPromotionDetailEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }
}
