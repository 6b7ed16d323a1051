/*
 * Sends the store live plan requests through Volley: listing plans, adding, editing and deleting
 * one, fetching its share info and changing its status. Each method wraps the caller's
 * OnRequestListener in an HttpRequest listener that forwards success or failure with a fixed
 * numeric request code, builds the URL through the shared HttpUrlBuilder singleton, creates a Gson
 * GET or POST request, tags it and adds it to the queue held by HttpManager. The code lets one
 * listener tell the calls apart, and the tag lets cancelRequestCode drop pending requests of one
 * kind. Results arrive later on the callbacks, since every method returns void.
 */
package com.dramerio.model.storelive.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.storelive.http.entity.ShareStoreLiveEntity;
import com.dramerio.model.storelive.http.entity.StoreLiveListEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.Map;

public class CStoreLiveHttpImpl implements IStoreLiveHttpDao {

    /**
     * Tags are compared with equals, not with the == of Volley's cancelAll(Object), under which
     * 160 boxes to distinct Integers; so cancelRequestCode(160) drops a pending list request.
     */
    @Override
    public void cancelRequestCode(int requestCode) {
        HttpManager.getInstance().cancelRequestCode(requestCode);
    }

    @Override
    public void requestStoreLiveList(final OnRequestListener<StoreLiveListEntity> listener) {
        // Each callback checks listener for null, so a caller may pass null and send the request
        // without hearing back.
        HttpRequest<StoreLiveListEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<StoreLiveListEntity>() {
            @Override
            public void onRequestSuccess(StoreLiveListEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(160, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(160, volleyEntity);
                }
            }
        });
        // No parameter map is passed to this GET, so everything sent comes from the URL that
        // HttpUrlBuilder builds with the current user token.
        String url = HttpUrlBuilder.getInstance().builderUrlStoreLiveList();
        Request<StoreLiveListEntity> request = httpRequest.createGsonRequestByGet(url, null, null,
                new TypeToken<StoreLiveListEntity>(){});
        // Tag and listener code are both 160 here; cancelling by code finds this request only
        // because they match.
        request.setTag(160);
        // Adding to the queue starts the request asynchronously; this method returns before either
        // callback runs.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * The listener is typed for BaseEntity while the response is parsed as StoreLiveListEntity and
     * handed over as is, which the language allows only because StoreLiveListEntity is a
     * BaseEntity.
     */
    @Override
    public void requestStoreLiveAdd(String store_id, String device_id, String device_auto_id, String channel_id, String open_time, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<StoreLiveListEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<StoreLiveListEntity>() {
            @Override
            public void onRequestSuccess(StoreLiveListEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(161, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(161, volleyEntity);
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put(ComParams.KEY.STORE_ID, store_id);
        params.put(ComParams.KEY.DEVICE_ID, device_id);
        params.put(ComParams.KEY.DEVICE_AUTO_ID, device_auto_id);
        params.put(ComParams.KEY.CHANNEL_ID, channel_id);
        // A null open time is sent as an empty string, while the ids are put into the map as
        // given, null included.
        params.put(ComParams.KEY.OPEN_TIME, open_time == null ? "":open_time);
        String url = HttpUrlBuilder.getInstance().builderUrlStoreLiveAdd();
        Request<StoreLiveListEntity> request = httpRequest.createGsonRequestByPost(url, params, null,
                new TypeToken<StoreLiveListEntity>(){});
        // Code 161 marks add requests in both the listener callback and the queue tag.
        request.setTag(161);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestStoreLiveEdit(String store_id, String device_id, String device_auto_id, String channel_id, String open_time, String plan_id, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<StoreLiveListEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<StoreLiveListEntity>() {
            @Override
            public void onRequestSuccess(StoreLiveListEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(162, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(162, volleyEntity);
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put(ComParams.KEY.STORE_ID, store_id);
        params.put(ComParams.KEY.DEVICE_ID, device_id);
        params.put(ComParams.KEY.DEVICE_AUTO_ID, device_auto_id);
        params.put(ComParams.KEY.CHANNEL_ID, channel_id);
        params.put(ComParams.KEY.OPEN_TIME, open_time == null ? "":open_time);
        // Edit sends the same fields as add plus the plan id that names the plan to change, and
        // uses code and tag 162.
        params.put(ComParams.KEY.PLAN_ID, plan_id);
        String url = HttpUrlBuilder.getInstance().builderUrlStoreLiveEdit();
        Request<StoreLiveListEntity> request = httpRequest.createGsonRequestByPost(url, params, null,
                new TypeToken<StoreLiveListEntity>(){});
        request.setTag(162);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestStoreLiveDel(String plan_id, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<StoreLiveListEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<StoreLiveListEntity>() {
            @Override
            public void onRequestSuccess(StoreLiveListEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(163, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(163, volleyEntity);
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        // Only the plan id is posted; deleting uses code and tag 163.
        params.put(ComParams.KEY.PLAN_ID, plan_id);
        String url = HttpUrlBuilder.getInstance().builderUrlStoreLiveDel();
        Request<StoreLiveListEntity> request = httpRequest.createGsonRequestByPost(url, params, null,
                new TypeToken<StoreLiveListEntity>(){});
        request.setTag(163);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestStoreLiveShare(String plan_id, final OnRequestListener<ShareStoreLiveEntity> listener) {
        HttpRequest<ShareStoreLiveEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<ShareStoreLiveEntity>() {
            @Override
            public void onRequestSuccess(ShareStoreLiveEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(164, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(164, volleyEntity);
                }
            }
        });
        // Unlike the other calls, the plan id is placed in the URL by builderUrlStoreLiveShare
        // rather than in a body, and the reply is parsed as a ShareStoreLiveEntity for the
        // listener.
        String url = HttpUrlBuilder.getInstance().builderUrlStoreLiveShare(plan_id);
        Request<ShareStoreLiveEntity> request = httpRequest.createGsonRequestByGet(url, null, null,
                new TypeToken<ShareStoreLiveEntity>(){});
        request.setTag(164);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestStoreLiveStatus(String plan_id, String plan_status, final OnRequestListener<BaseEntity> listener) {
        // Here the response is parsed straight as BaseEntity, with no list entity in between.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != listener) {
                    listener.onRequestSuccess(163, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onRequestFailed(163, volleyEntity);
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put(ComParams.KEY.PLAN_ID, plan_id);
        // The status is posted exactly as the caller gives it; no allowed values are checked here.
        params.put(ComParams.KEY.PLAN_STATUS, plan_status);
        String url = HttpUrlBuilder.getInstance().builderUrlStoreLiveStatus();
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url, params, null,
                new TypeToken<BaseEntity>(){});
        request.setTag(163);
        HttpManager.getInstance().getRequestQueue().add(request);
    }
}
