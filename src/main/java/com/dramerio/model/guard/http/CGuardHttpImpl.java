/*
 * Volley-backed implementation of the guard-plan HTTP calls: plan list, alarm pictures, receivers,
 * add, edit, delete, open, close, picture deletion, receiver people and plan devices. Each
 * listener-based method wraps the caller's OnRequestListener in an HttpRequest listener that
 * forwards success or failure with a fixed numeric request code. It then takes the URL from the
 * HttpUrlBuilder singleton, builds a Gson GET or POST request for the expected entity type, sets
 * that same number as the request tag and adds it to HttpManager's shared queue. Calls return at
 * once and results arrive later. getAllReceivePeople instead posts its results to the default
 * EventBus.
 */
package com.dramerio.model.guard.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.guard.db.bean.UserListEntity;
import com.dramerio.model.guard.http.entity.GuardDeviceEntity;
import com.dramerio.model.guard.http.entity.GuardListEntity;
import com.dramerio.model.guard.http.entity.GuardPicsEntity;
import com.dramerio.model.guard.http.entity.GuardReceiverEntity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.Map;

public class CGuardHttpImpl implements IGuardHttpDao {


    /**
     * Delegates to HttpManager; the codes used below are the same numbers set as tags and passed
     * to listeners, e.g. 115 for the plan list.
     */
    @Override
    public void cancelRequestCode(int requestCode) {
        HttpManager.getInstance().cancelRequestCode(requestCode);
    }

    @Override
    public void requestGuardList(final OnRequestListener<GuardListEntity> listener) {
        // A null listener is allowed: the reply is then dropped without notice. Code 115 lets a
        // listener shared across calls tell this reply apart.
        HttpRequest<GuardListEntity> httpRequest = new HttpRequest<GuardListEntity>(new HttpRequest.RequestListener<GuardListEntity>() {
            @Override
            public void onRequestSuccess(GuardListEntity response) {
                if( listener != null ) {
                    listener.onRequestSuccess(115, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if( listener != null ) {
                    listener.onRequestFailed(115, volleyEntity);
                }
            }
        });

        String url = HttpUrlBuilder.getInstance().builderUrlGuardListV2();
        // The anonymous TypeToken subclass keeps the generic type at runtime so Gson can parse the
        // body into GuardListEntity.
        Request<GuardListEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<GuardListEntity>(){}) ;
        // The tag equals the code given to the listener, so one number names this call both in the
        // queue and in the callback.
        request.setTag(115);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestGuardPics(String planID, String count, String cursor, final OnRequestListener<GuardPicsEntity> listener) {
        HttpRequest<GuardPicsEntity> httpRequest = new HttpRequest<GuardPicsEntity>(new HttpRequest.RequestListener<GuardPicsEntity>() {
            @Override
            public void onRequestSuccess(GuardPicsEntity response) {
                if( listener != null ) {
                    listener.onRequestSuccess(116, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if( listener != null ) {
                    listener.onRequestFailed(116, volleyEntity);
                }
            }
        });

        // Plan, page size and cursor travel in the query string; the builder adds them next to the
        // user token.
        String url = HttpUrlBuilder.getInstance().builderUrlGuardPics(planID, count, cursor);
        Request<GuardPicsEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<GuardPicsEntity>(){}) ;
        request.setTag(116);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestGuardReceiver(String planID, final OnRequestListener<GuardReceiverEntity> listener) {
        HttpRequest<GuardReceiverEntity> httpRequest = new HttpRequest<GuardReceiverEntity>(new HttpRequest.RequestListener<GuardReceiverEntity>() {
            @Override
            public void onRequestSuccess(GuardReceiverEntity response) {
                if( listener != null ) {
                    listener.onRequestSuccess(121, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if( listener != null ) {
                    listener.onRequestFailed(121, volleyEntity);
                }
            }
        });

        // planID is the only call-specific value and goes into the query string of this GET.
        String url = HttpUrlBuilder.getInstance().builderUrlGuardReceiver(planID);
        Request<GuardReceiverEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<GuardReceiverEntity>(){}) ;
        request.setTag(121);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestGuardAdd(String storeID, String execute_cycle, String usetIds, String devices, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if( listener != null ) {
                    listener.onRequestSuccess(117, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if( listener != null ) {
                    listener.onRequestFailed(117, volleyEntity);
                }
            }
        });

        // Plan fields go in the POST body; the URL carries only the common token parameters from
        // the builder.
        Map<String, String> params = new HashMap<String, String>();
        // The literal key is the same text as ComParams.KEY.STORE_ID.
        params.put("store_id", storeID);
        params.put(ComParams.KEY.execute_cycle, execute_cycle);
        params.put(ComParams.KEY.devices, devices);
        // A null user list is sent as an empty string, so the user_ids key is always present in
        // the body.
        params.put(ComParams.KEY.USER_IDS, usetIds ==null?"":usetIds);

        String url = HttpUrlBuilder.getInstance().builderUrlGuardAdd();
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>(){}) ;
        request.setTag(117);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestGuardEdit(String planID, String execute_cycle, String usetIds, String devices, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if( listener != null ) {
                    listener.onRequestSuccess(122, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if( listener != null ) {
                    listener.onRequestFailed(122, volleyEntity);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put(ComParams.KEY.PLAN_ID, planID);
        params.put(ComParams.KEY.execute_cycle, execute_cycle);
        params.put(ComParams.KEY.devices, devices);
        params.put(ComParams.KEY.USER_IDS,usetIds ==null?"":usetIds);
        String url = HttpUrlBuilder.getInstance().builderUrlGuardEdit();
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>(){}) ;
        request.setTag(122);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * The plan ID goes in the POST body, not the URL; replies use code 118.
     */
    @Override
    public void requestGuardDel(String planID, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if( listener != null ) {
                    listener.onRequestSuccess(118, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if( listener != null ) {
                    listener.onRequestFailed(118, volleyEntity);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put(ComParams.KEY.PLAN_ID, planID);

        String url = HttpUrlBuilder.getInstance().builderUrlGuardDel();
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>(){}) ;
        request.setTag(118);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Same shape as requestGuardDel, differing only in the URL and in code 119.
     */
    @Override
    public void requestGuardOpen(String planID, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if( listener != null ) {
                    listener.onRequestSuccess(119, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if( listener != null ) {
                    listener.onRequestFailed(119, volleyEntity);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put(ComParams.KEY.PLAN_ID, planID);

        String url = HttpUrlBuilder.getInstance().builderUrlGuardOpen();
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>(){}) ;
        request.setTag(119);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Same shape again, with the close URL and code 120.
     */
    @Override
    public void requestGuardClose(String planID, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if( listener != null ) {
                    listener.onRequestSuccess(120, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if( listener != null ) {
                    listener.onRequestFailed(120, volleyEntity);
                }
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put(ComParams.KEY.PLAN_ID, planID);

        String url = HttpUrlBuilder.getInstance().builderUrlGuardClose();
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>(){}) ;
        request.setTag(120);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void deletePicture(String plandId, String picIds, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if( listener != null ) {
                    listener.onRequestSuccess(137, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if( listener != null ) {
                    listener.onRequestFailed(137, volleyEntity);
                }
            }
        });

        String url = HttpUrlBuilder.getInstance().builderUrlPictureDel();
        Map<String, String> params = new HashMap<String, String>();
        params.put(ComParams.KEY.PLAN_ID, plandId);
        params.put(ComParams.KEY.IMG_ID, picIds);
        // Logs both IDs under the tag hb before the request is built.
        PringLog.print("hb","要删除图片的id：" +picIds + " 计划id：" +plandId);
        Request<BaseEntity> request = httpRequest.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>(){}) ;
        request.setTag(137);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void getAllReceivePeople() {
        HttpRequest<UserListEntity > httpRequest = new HttpRequest<UserListEntity >(new HttpRequest.RequestListener<UserListEntity  >() {
            @Override
            public void onRequestSuccess(UserListEntity  response) {
                if( response != null ) {
                    // Sets isResponseSuccess before posting; a null response is dropped and
                    // nothing is posted.
                    response.isResponseSuccess = true;
                    EventBus.getDefault().post(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // Failures are posted as the raw VolleyEntity; a null one posts nothing.
                if( volleyEntity != null ) {
                    EventBus.getDefault().post(volleyEntity);
                }
            }
        });

        String url = HttpUrlBuilder.getInstance().builderGetAllReceivePeopleUrl(null, ComParams.URL.URL_HOST_GET_ALL_PEOPLE,ComParams.URL.URL_GET_ALL_RECE_PEOPLE);
        Request<UserListEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<UserListEntity>(){}) ;
        // Not tagged, unlike every other request in this class.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestLeavePostDevices(String planID, final OnRequestListener<GuardDeviceEntity> listener) {
        HttpRequest<GuardDeviceEntity> httpRequest = new HttpRequest<GuardDeviceEntity>(new HttpRequest.RequestListener<GuardDeviceEntity>() {
            @Override
            public void onRequestSuccess(GuardDeviceEntity response) {
                if( listener != null ) {
                    listener.onRequestSuccess(120, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if( listener != null ) {
                    listener.onRequestFailed(120, volleyEntity);
                }
            }
        });

        String url = HttpUrlBuilder.getInstance().builderUrlLeavePostDevices(planID);
        Request<GuardDeviceEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<GuardDeviceEntity>(){}) ;
        request.setTag(120);
        HttpManager.getInstance().getRequestQueue().add(request);
    }


}
