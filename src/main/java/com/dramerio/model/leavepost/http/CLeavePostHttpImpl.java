/*
 * Implements the leave-post HTTP calls on the shared Volley queue from HttpManager. Each method
 * wraps the caller's OnRequestListener in an HttpRequest.RequestListener and asks the
 * HttpUrlBuilder singleton for a URL. It then builds a Gson request (GET for reads, POST with a
 * form map for writes), tags it with a fixed integer and enqueues it. That same integer is passed
 * back as the first argument of onRequestSuccess and onRequestFailed, so one listener can tell the
 * calls apart; cancelRequestCode takes the same integer. Results arrive asynchronously, and a null
 * listener drops them. getAllReceivePeople takes no listener and posts its result to the default
 * EventBus instead.
 */
package com.dramerio.model.leavepost.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.leavepost.db.bean.UserListEntity;
import com.dramerio.model.leavepost.http.entity.GuardDeviceEntity;
import com.dramerio.model.leavepost.http.entity.GuardListEntity;
import com.dramerio.model.leavepost.http.entity.GuardPicsEntity;
import com.dramerio.model.leavepost.http.entity.GuardReceiverEntity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.Map;

public class CLeavePostHttpImpl implements ILeavePostHttpDao {

    /**
     * 释放requestcode标识的联网请求
     *
     * @param requestCode
     */
    @Override
    public void cancelRequestCode(int requestCode) {
        // Hands the integer straight to HttpManager; it is the same value each method below uses
        // in setTag, for example 115 for the plan list.
        HttpManager.getInstance().cancelRequestCode(requestCode);
    }

    /**
     * 请求方案列表
     * @param listener
     */
    @Override
    public void requestGuardList(final OnRequestListener<GuardListEntity> listener) {
        // The wrapper forwards success and failure with code 115. The null checks let a caller
        // pass no listener and ignore the outcome.
        final HttpRequest<GuardListEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<GuardListEntity>() {

            @Override
            public void onRequestSuccess(GuardListEntity response) {
                if(listener != null){
                    listener.onRequestSuccess(115,response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(listener != null){
                    listener.onRequestFailed(115,volleyEntity);
                }
            }

        });

        String url = HttpUrlBuilder.getInstance().builderUrlLeavePostList();
        // GET with a null params map, since every field this call needs is already in the query
        // the builder encoded. The anonymous TypeToken subclass keeps the generic type for Gson.
        Request<GuardListEntity> requestData = request.createGsonRequestByGet(url, null, null,new TypeToken<GuardListEntity>(){});
        // The tag equals the code reported to the listener, so callers can pass it to
        // cancelRequestCode.
        requestData.setTag(115);
        HttpManager.getInstance().getRequestQueue().add(requestData);
    }

    /**
     * 请求方案图片列表
     * @param planID
     * @param count
     * @param cursor
     * @param listener
     */
    @Override
    public void requestGuardPics(String planID,String count,String cursor,final OnRequestListener<GuardPicsEntity> listener) {
        final HttpRequest<GuardPicsEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<GuardPicsEntity>() {

            @Override
            public void onRequestSuccess(GuardPicsEntity response) {
                if(listener != null){
                    listener.onRequestSuccess(116,response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(listener != null){
                    listener.onRequestFailed(116,volleyEntity);
                }
            }

        });

        // planID, count and cursor travel in the query string, not in a body, and are passed on as
        // given; a caller pages by sending the next cursor value.
        String url = HttpUrlBuilder.getInstance().builderUrlLeavePostPics(planID,count,cursor);
        Request<GuardPicsEntity> requestData = request.createGsonRequestByGet(url, null, null,new TypeToken<GuardPicsEntity>(){});
        requestData.setTag(116);
        HttpManager.getInstance().getRequestQueue().add(requestData);
    }

    /**
     * 获取指定方案的接收人列表
     * @param planID
     * @param listener
     */
    @Override
    public void requestGuardReceiver(String planID,final OnRequestListener<GuardReceiverEntity> listener) {
        // Same shape as the plan list, with code 121 and the plan id in the query.
        final HttpRequest<GuardReceiverEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<GuardReceiverEntity>() {

            @Override
            public void onRequestSuccess(GuardReceiverEntity response) {
                if(listener != null){
                    listener.onRequestSuccess(121,response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(listener != null){
                    listener.onRequestFailed(121,volleyEntity);
                }
            }

        });

        String url = HttpUrlBuilder.getInstance().builderUrlLeavePostReceiver(planID);
        Request<GuardReceiverEntity> requestData = request.createGsonRequestByGet(url, null, null,new TypeToken<GuardReceiverEntity>(){});
        requestData.setTag(121);
        HttpManager.getInstance().getRequestQueue().add(requestData);
    }

    /**
     * 添加方案
     * @param storeID
     * @param time
     * @param devices
     * @param listener
     */
    @Override
    public void requestGuardAdd(String storeID, String time, String devices,String usetIds,final OnRequestListener<BaseEntity> listener) {
        final HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {

            @Override
            public void onRequestSuccess(BaseEntity response) {
                if(listener != null){
                    listener.onRequestSuccess(117,response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(listener != null){
                    listener.onRequestFailed(117,volleyEntity);
                }
            }

        });

        // Write calls send their fields as a POST form map, while the URL from the builder carries
        // only the common params.
        Map<String, String> params = new HashMap<String, String>();
        params.put(ComParams.KEY.STORE_ID,storeID);
        params.put(ComParams.KEY.EXECUTE_CYCLE,time);
        params.put(ComParams.KEY.DEVICES,devices);
        // A null usetIds is sent as an empty user_ids value rather than left out, so this key is
        // present in every add request.
        params.put(ComParams.KEY.USER_IDS,usetIds == null ? "" : usetIds);
        String url = HttpUrlBuilder.getInstance().builderUrlLeavePostAdd();

        Request<BaseEntity> requestData = request.createGsonRequestByPost(url, params, null,new TypeToken<BaseEntity>(){});
        requestData.setTag(117);
        HttpManager.getInstance().getRequestQueue().add(requestData);
    }

    /**
     * 编辑方案
     * @param planID
     * @param time
     * @param devices
     * @param usetIds
     * @param listener
     */
    @Override
    public void requestGuardEdit(String planID, String time, String devices,String usetIds,final OnRequestListener<BaseEntity> listener) {
        final HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {

            @Override
            public void onRequestSuccess(BaseEntity response) {
                if(listener != null){
                    listener.onRequestSuccess(122,response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(listener != null){
                    listener.onRequestFailed(122,volleyEntity);
                }
            }

        });

        // Same form as requestGuardAdd, except that PLAN_ID replaces STORE_ID; it reports code
        // 122.
        Map<String, String> params = new HashMap<String, String>();
        params.put(ComParams.KEY.PLAN_ID,planID);
        params.put(ComParams.KEY.EXECUTE_CYCLE,time);
        params.put(ComParams.KEY.DEVICES,devices);
        params.put(ComParams.KEY.USER_IDS,usetIds == null ? "" : usetIds);
        String url = HttpUrlBuilder.getInstance().builderUrlLeavePostEdit();

        Request<BaseEntity> requestData = request.createGsonRequestByPost(url, params, null,new TypeToken<BaseEntity>(){});
        requestData.setTag(122);
        HttpManager.getInstance().getRequestQueue().add(requestData);
    }

    /**
     * 删除指定方案
     * @param planID
     * @param listener
     */
    @Override
    public void requestGuardDel(String planID,final OnRequestListener<BaseEntity> listener) {
        final HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {

            @Override
            public void onRequestSuccess(BaseEntity response) {
                if(listener != null){
                    listener.onRequestSuccess(118,response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(listener != null){
                    listener.onRequestFailed(118,volleyEntity);
                }
            }

        });

        // Only the plan id is posted. Delete, open and close all share this shape and differ only
        // in URL and code: 118, 119 and 120.
        Map<String, String> params = new HashMap<String, String>();
        params.put(ComParams.KEY.PLAN_ID,planID);

        String url = HttpUrlBuilder.getInstance().builderUrlLeavePostDel();

        Request<BaseEntity> requestData = request.createGsonRequestByPost(url, params, null,new TypeToken<BaseEntity>(){});
        requestData.setTag(118);
        HttpManager.getInstance().getRequestQueue().add(requestData);
    }

    /**
     * 开启布防
     * @param planID
     * @param listener
     */
    @Override
    public void requestGuardOpen(String planID,final OnRequestListener<BaseEntity> listener) {
        final HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {

            @Override
            public void onRequestSuccess(BaseEntity response) {
                if(listener != null){
                    listener.onRequestSuccess(119,response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(listener != null){
                    listener.onRequestFailed(119,volleyEntity);
                }
            }

        });

        Map<String, String> params = new HashMap<String, String>();
        params.put(ComParams.KEY.PLAN_ID,planID);

        String url = HttpUrlBuilder.getInstance().builderUrlLeavePostOpen();

        Request<BaseEntity> requestData = request.createGsonRequestByPost(url, params, null,new TypeToken<BaseEntity>(){});
        requestData.setTag(119);
        HttpManager.getInstance().getRequestQueue().add(requestData);
    }

    /**
     * 停止布防
     * @param planID
     * @param listener
     */
    @Override
    public void requestGuardClose(String planID,final OnRequestListener<BaseEntity> listener) {
        final HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {

            @Override
            public void onRequestSuccess(BaseEntity response) {
                if(listener != null){
                    listener.onRequestSuccess(120,response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(listener != null){
                    listener.onRequestFailed(120,volleyEntity);
                }
            }

        });

        Map<String, String> params = new HashMap<String, String>();
        params.put(ComParams.KEY.PLAN_ID,planID);

        String url = HttpUrlBuilder.getInstance().builderUrlLeavePostClose();

        Request<BaseEntity> requestData = request.createGsonRequestByPost(url, params, null,new TypeToken<BaseEntity>(){});
        requestData.setTag(120);
        HttpManager.getInstance().getRequestQueue().add(requestData);
    }

    /**
     * 获取指定方案的设备列表
     * @param planID
     * @param listener
     */
    @Override
    public void requestLeavePostDevices(String planID,final OnRequestListener<GuardDeviceEntity> listener) {
        final HttpRequest<GuardDeviceEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<GuardDeviceEntity>() {

            @Override
            public void onRequestSuccess(GuardDeviceEntity response) {
                if(listener != null){
                    // Reports code 120, the same value requestGuardClose uses, and the request
                    // below is tagged with 120 as well.
                    listener.onRequestSuccess(120,response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(listener != null){
                    listener.onRequestFailed(120,volleyEntity);
                }
            }

        });

        String url = HttpUrlBuilder.getInstance().builderUrlLeavePostDevices(planID);
        // Read call, so GET with the plan id already in the query string.
        Request<GuardDeviceEntity> requestData = request.createGsonRequestByGet(url, null, null,new TypeToken<GuardDeviceEntity>(){});
        requestData.setTag(120);
        HttpManager.getInstance().getRequestQueue().add(requestData);
    }
    /**
     * 获取全部接收人列表
     */
    @Override
    public void getAllReceivePeople() {
        // Results go to EventBus subscribers: the UserListEntity on success and the VolleyEntity
        // on failure, each skipped when null.
        final HttpRequest<UserListEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<UserListEntity>() {

            @Override
            public void onRequestSuccess(UserListEntity response) {
                if(response != null){
                    EventBus.getDefault().post(response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(volleyEntity != null){
                    EventBus.getDefault().post(volleyEntity);
                }
            }

        });

        // Builds the URL with a null extra-params map and its own host literal instead of
        // HOSTURL_LEAVEPOST. Inside the builder, the token comes from AppMgrUtils.
        String url = HttpUrlBuilder.getInstance().builderGetAllReceivePeopleUrl(null,
                "http://directory.example/",ComParams.URL.URL_GET_ALL_RECE_PEOPLE);
        Request<UserListEntity> requestData = request.createGsonRequestByGet(url, null, null,new TypeToken<UserListEntity>(){});
        // No setTag here, so this request has no code that cancelRequestCode could be given.
        HttpManager.getInstance().getRequestQueue().add(requestData);
    }

    /**
     * 删除图片
     * @param plandId
     * @param picIds
     * @param listener
     */
    @Override
    public void deletePicture(String plandId,String picIds,final OnRequestListener<BaseEntity> listener) {
        final HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {

            @Override
            public void onRequestSuccess(BaseEntity response) {
                if(listener != null){
                    listener.onRequestSuccess(137,response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(listener != null){
                    listener.onRequestFailed(137,volleyEntity);
                }
            }

        });

        // The URL from builderUrlPictureDel carries only the common params. The plan id and
        // picture ids are posted in the body, with the ids under ComParams.KEY.IMG_ID, whose value
        // is alarm_ids.
        String url = HttpUrlBuilder.getInstance().builderUrlPictureDel();
        Map<String, String> params = new HashMap<String, String>();
        params.put(ComParams.KEY.PLAN_ID,plandId);
        params.put(ComParams.KEY.IMG_ID,picIds);
        PringLog.print("hb","要删除图片的id："+picIds+" 计划id："+plandId);
        PringLog.print("hb","请求的URL："+url);
        Request<BaseEntity> requestData = request.createGsonRequestByPost(url, params, null,new TypeToken<BaseEntity>(){});
        // Tag 137 matches the code passed to the listener in both callbacks.
        requestData.setTag(137);
        HttpManager.getInstance().getRequestQueue().add(requestData);
    }
}
