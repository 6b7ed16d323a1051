/*
 * Requests cloud history by POST and publishes successful replies on the default EventBus. A reply
 * whose code is not "0" is handed to the listener's own failure method, so it is logged like a
 * transport error and never posted.
 */
package com.dramerio.model.thridpart.http.manager.others.com;

import android.util.Log;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.CosCloudHistoryEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class CosManager {

    private static CosManager instance = null;

    /**
     * Creates the shared instance on first use; the method is synchronized so two threads calling
     * it at the same time cannot each build one.
     */
    public static synchronized CosManager getInstance(){
        if(null == instance){
            instance = new CosManager();
        }

        return instance;
    }

    public void requestCloudHistory(final NameValueUtils params){
        HttpRequest<CosCloudHistoryEntity> httpRequest = new HttpRequest<CosCloudHistoryEntity>(new HttpRequest.RequestListener<CosCloudHistoryEntity>() {
            @Override
            public void onRequestSuccess(CosCloudHistoryEntity response) {
                // Only code "0" counts as success; for example, code "2" skips the post and logs
                // that reply's code and message.
                if(response.getCode().equals("0")){
                    EventBus.getDefault().post(response);
                }else {
                    onRequestFailed(new VolleyEntity(response.getCode(),response.getMsg()));
                }

            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                Log.w("CosManager", "requestCloudHistory failed: " + volleyEntity.getCode() + " " + volleyEntity.getMsg());
            }
        });
        // The anonymous TypeToken subclass keeps CosCloudHistoryEntity as the type the reply is
        // parsed into, matching the listener's generic type.
        Request<CosCloudHistoryEntity> request = httpRequest.createGsonRequestByPost(CosCommon.urlCosCloudHistory(), params.params, null, new TypeToken<CosCloudHistoryEntity>() {
        });

        // Adding to the Volley queue returns at once; the result reaches the listener above later.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

}
