/*
 * Sends the four permission GET requests through the shared Volley queue and hands each result to
 * the caller's listener. Every method follows the same steps: wrap the listener in an HttpRequest
 * callback, build the URL with HttpUrlBuilder, create a Gson request typed by a TypeToken, tag it
 * with a fixed number and queue it. The same number comes back in onRequestSuccess and
 * onRequestFailed, so a single listener can tell the requests apart and pass that code to
 * cancelRequestCode.
 */
package com.dramerio.model.permission.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.http.HttpUrlBuilder;
import com.dramerio.model.permission.http.bean.FunctionListEntity;
import com.dramerio.model.permission.http.bean.ModuleListEntity;
import com.dramerio.model.permission.http.bean.ModuleOrderListEntity;
import com.dramerio.model.permission.http.bean.WidgetListEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class IPermissionHttpImpl implements IPermissionHttpDao {

    @Override
    public void cancelRequestCode(int requestCode) {
        // Volley's cancelAll(Object) compares tags with ==, which fails for boxed values outside
        // the cached range -128 to 127, so HttpManager matches tags with equals.
        HttpManager.getInstance().cancelRequestCode(requestCode);
    }

    @Override
    public void requestAllModule(final OnRequestListener<ModuleListEntity> listener) {
        // A null listener does not stop the request from being sent; the result is simply dropped
        // in both callbacks.
        HttpRequest<ModuleListEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<ModuleListEntity>() {
            @Override
            public void onRequestSuccess(ModuleListEntity response) {
                if (listener != null) {
                    // The code 96 here must stay equal to the tag set below, or cancelling by the
                    // code a listener received would not match this request.
                    listener.onRequestSuccess(96, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(96, volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlAllModule();
        // The anonymous TypeToken subclass keeps the generic type available at run time, so Gson
        // parses the body into ModuleListEntity.
        Request<ModuleListEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<ModuleListEntity>() {
        });
        // The tag is set before the request is queued, so it can be matched by this code from the
        // moment it enters the queue.
        request.setTag(96);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestUserFunction(final OnRequestListener<FunctionListEntity> listener) {
        HttpRequest<FunctionListEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<FunctionListEntity>() {
            @Override
            public void onRequestSuccess(FunctionListEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(97, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(97, volleyEntity);
                }
            }
        });
        // Follows the same pattern as requestAllModule, with 97 as both the tag and the callback
        // code.
        String url = HttpUrlBuilder.getInstance().builderUrlFunctional();
        Request<FunctionListEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<FunctionListEntity>() {
        });
        request.setTag(97);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestUserWidget(final OnRequestListener<WidgetListEntity> listener) {
        HttpRequest<WidgetListEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<WidgetListEntity>() {
            @Override
            public void onRequestSuccess(WidgetListEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(98, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(98, volleyEntity);
                }
            }
        });
        // Uses 98 as both the tag and the callback code; the listener gets the raw
        // WidgetListEntity.
        String url = HttpUrlBuilder.getInstance().builderUrlWidgetList();
        Request<WidgetListEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<WidgetListEntity>() {
        });
        request.setTag(98);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void requestAllModuleOrder(final OnRequestListener<ModuleOrderListEntity> listener) {
        HttpRequest<ModuleOrderListEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<ModuleOrderListEntity>() {
            @Override
            public void onRequestSuccess(ModuleOrderListEntity response) {
                if (listener != null) {
                    listener.onRequestSuccess(147, response);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onRequestFailed(147, volleyEntity);
                }
            }
        });
        // Uses 147 rather than continuing from 96 to 98, but keeps the same rule that the tag and
        // the callback code must be equal.
        String url = HttpUrlBuilder.getInstance().builderUrlModuleOrder();
        Request<ModuleOrderListEntity> request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<ModuleOrderListEntity>() {
        });
        request.setTag(147);
        HttpManager.getInstance().getRequestQueue().add(request);
    }
}
