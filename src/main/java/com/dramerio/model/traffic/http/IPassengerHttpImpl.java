/*
 * Sends the store list request through the shared Volley queue and hands the parsed
 * PassengerStoreEntity, or the failure, to the caller's listener. The URL comes from the
 * HttpUrlBuilder singleton in this package, and cancelRequestCode passes the code straight to
 * HttpManager.
 */
package com.dramerio.model.traffic.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.traffic.http.entity.PassengerStoreEntity;

public class IPassengerHttpImpl implements IPassengerHttpDao {
    @Override
    public void cancelRequestCode(int requestCode) {
        HttpManager.getInstance().cancelRequestCode(requestCode);
    }

    // 返回列表
    @Override
    public void passengerStoreList(final OnRequestListener<PassengerStoreEntity> listener) {
        HttpRequest httpRequest = new HttpRequest(new HttpRequest.RequestListener<PassengerStoreEntity>() {
            @Override
            public void onRequestSuccess(PassengerStoreEntity response) {
                // A null listener is allowed, and the result is then dropped. The 48 given to both
                // callbacks is the same number set as the request tag below.
                if (listener != null) {
                    listener.onRequestSuccess(48, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(48, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlPassengerStoreList();
        // The TypeToken tells the Gson request to parse the response body into a
        // PassengerStoreEntity.
        Request request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<PassengerStoreEntity>() {
        });
        request.setTag(48);
        HttpManager.getInstance().getRequestQueue().add(request);
    }
}
