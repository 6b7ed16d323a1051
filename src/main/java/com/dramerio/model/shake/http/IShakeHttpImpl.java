/*
 * Sends the shake pictures list request as a GET through the shared Volley queue, then passes the
 * parsed result or the failure to the caller's listener. The URL comes from HttpUrlBuilder, and
 * Gson turns the response into a ShakePicsEntity.
 */
package com.dramerio.model.shake.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.shake.http.entity.ShakePicsEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class IShakeHttpImpl implements IShakeHttpDao {

    @Override
    public void cancelRequestCode(int requestCode) {
        // Cancellation is handed to HttpManager by code; 32 is the code this class tags its
        // request with.
        HttpManager.getInstance().cancelRequestCode(requestCode);
    }

    @Override
    public void shakePicsList(final OnRequestListener<ShakePicsEntity> listener) {
        // Both outcomes are reported with request code 32, the same value used as the request tag
        // below. A null listener drops them.
        HttpRequest<ShakePicsEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<ShakePicsEntity>() {
            @Override
            public void onRequestSuccess(ShakePicsEntity result) {
                if(null != listener) {
                    listener.onRequestSuccess(32, result);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(null != listener) {
                    listener.onRequestFailed(32, volleyEntity);
                }
            }
        });
        String params = HttpUrlBuilder.getInstance().builderUrlShakePics();
        // The anonymous TypeToken subclass keeps the ShakePicsEntity type available at runtime for
        // Gson.
        Request<ShakePicsEntity> mRequest = httpRequest.createGsonRequestByGet(params, null, null, new TypeToken<ShakePicsEntity>() {});
        mRequest.setTag(32);
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

}
