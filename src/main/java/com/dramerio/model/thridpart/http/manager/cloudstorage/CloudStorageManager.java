/*
 * Sends the cloud-storage mall requests and hands their parsed results back through
 * caller-supplied BaseIF listeners. Each public method wraps the listener in an
 * HttpRequest.RequestListener, takes its URL from CloudCommon, builds a Gson request typed by a
 * TypeToken and adds it to the shared queue from HttpManager. Only the buy call is a POST; the
 * rest are GETs whose parameters sit in the URL.
 */
package com.dramerio.model.thridpart.http.manager.cloudstorage;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.cloudstorage.entity.StoreUPYunBuyEntity;
import com.dramerio.model.thridpart.http.manager.cloudstorage.entity.StoreUPYunCommodityEntity;
import com.dramerio.model.thridpart.http.manager.cloudstorage.entity.StoreUPYunDetailEntity;
import com.dramerio.model.thridpart.http.manager.cloudstorage.entity.StoreUPYunPurchaseHistoryEntity;
import com.dramerio.model.thridpart.http.manager.cloudstorage.entity.StoreUPYunPurchaseHistoryV2Entity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class CloudStorageManager {
    private static CloudStorageManager instance;
    public CloudStorageManager(){}

    /**
     * Creates the shared instance lazily under the class lock, so concurrent first calls get the
     * same object. The public constructor still lets callers make separate instances, which hold
     * no state of their own.
     */
    public static synchronized CloudStorageManager getInstance() {
        if(instance == null) instance = new CloudStorageManager();
        return instance;
    }

    public void StoreUPYunCommodity(final BaseIF<StoreUPYunCommodityEntity> listener){
        // Both callbacks check the listener for null before forwarding, so a caller that does not
        // need the result can pass null and the outcome is simply dropped.
        HttpRequest<StoreUPYunCommodityEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<StoreUPYunCommodityEntity>() {
            @Override
            public void onRequestSuccess(StoreUPYunCommodityEntity storeUPYunCommodityEntity) {
                if(listener != null) listener.onSuccess(storeUPYunCommodityEntity);
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(listener != null) listener.onFailed(volleyEntity);
            }
        });
        // The anonymous TypeToken subclass keeps the generic entity type at runtime, so the Gson
        // request can parse the response body into StoreUPYunCommodityEntity.
        Request<StoreUPYunCommodityEntity> request = httpRequest.createGsonRequestByGet(CloudCommon.getCOMMODITYUrl(),
                new TypeToken<StoreUPYunCommodityEntity>() {});

        // Adding the request to the queue is the last step. The method returns right away, and the
        // listener fires only when the response or failure comes back.
        HttpManager.getInstance().getRequestQueue().add(request);
    }




    public void StoreUPYunPurchaseHistoryV2(String deviveIDs,final BaseIF<StoreUPYunPurchaseHistoryV2Entity> listener){
        HttpRequest<StoreUPYunPurchaseHistoryV2Entity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<StoreUPYunPurchaseHistoryV2Entity>() {
            @Override
            public void onRequestSuccess(StoreUPYunPurchaseHistoryV2Entity entity) {
                if(listener != null) listener.onSuccess(entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(listener != null) listener.onFailed(volleyEntity);
            }
        });
        // The URL, and with it the current token, is fixed when this method is called, not later
        // when the queue sends the request.
        Request<StoreUPYunPurchaseHistoryV2Entity> request = httpRequest.createGsonRequestByGet(CloudCommon.getPurchaseHistoryUrlV2(deviveIDs),
                new TypeToken<StoreUPYunPurchaseHistoryV2Entity>() {});

        HttpManager.getInstance().getRequestQueue().add(request);
    }


    /**
     * Passes detail through to CloudCommon.getPurchaseHistoryUrl, which substitutes "1" when
     * detail is empty. StoreUPYunPurchaseHistoryV2 builds the av=2 form, which has no detail
     * parameter.
     */
    public void StoreUPYunPurchaseHistory(String deviveIDs,String detail,final BaseIF<StoreUPYunPurchaseHistoryEntity> listener){
        HttpRequest<StoreUPYunPurchaseHistoryEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<StoreUPYunPurchaseHistoryEntity>() {
            @Override
            public void onRequestSuccess(StoreUPYunPurchaseHistoryEntity entity) {
                if(listener != null) listener.onSuccess(entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(listener != null) listener.onFailed(volleyEntity);
            }
        });
        Request<StoreUPYunPurchaseHistoryEntity> request = httpRequest.createGsonRequestByGet(CloudCommon.getPurchaseHistoryUrl(deviveIDs,detail),
                new TypeToken<StoreUPYunPurchaseHistoryEntity>() {});

        HttpManager.getInstance().getRequestQueue().add(request);
    }



    /**
     * The caller builds the POST parameters. nameValueUtils must be non-null because its params
     * field is read directly while the request is built.
     */
    public void StoreUPYunBuy(NameValueUtils nameValueUtils,final BaseIF<StoreUPYunBuyEntity> listener){
        HttpRequest<StoreUPYunBuyEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<StoreUPYunBuyEntity>() {
            @Override
            public void onRequestSuccess(StoreUPYunBuyEntity entity) {
                if(listener != null) listener.onSuccess(entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(listener != null) listener.onFailed(volleyEntity);
            }
        });
        Request<StoreUPYunBuyEntity> request = httpRequest.createGsonRequestByPost(CloudCommon.getBUYUrl(),
                nameValueUtils.params, null, new TypeToken<StoreUPYunBuyEntity>() {});

        HttpManager.getInstance().getRequestQueue().add(request);
    }


    /**
     * Looks up one order by its number, using the query that getBuyDetailUrl builds together with
     * the token and platform fields.
     */
    public void StoreUPYunBuyDetail(String ordNo,final BaseIF<StoreUPYunDetailEntity> listener){
        HttpRequest<StoreUPYunDetailEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<StoreUPYunDetailEntity>() {
            @Override
            public void onRequestSuccess(StoreUPYunDetailEntity entity) {
                if(listener != null) listener.onSuccess(entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(listener != null) listener.onFailed(volleyEntity);
            }
        });
        Request<StoreUPYunDetailEntity> request = httpRequest.createGsonRequestByGet(CloudCommon.getBuyDetailUrl(ordNo),
                new TypeToken<StoreUPYunDetailEntity>() {});

        // As in the other calls, queuing is asynchronous, so the result reaches the listener only
        // after this method has returned.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

}
