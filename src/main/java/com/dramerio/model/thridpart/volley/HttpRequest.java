/*
 * Builds GsonRequest objects whose callbacks pass results on. On success, the RequestListener for
 * that request gets the parsed value, and a BaseEntity result is also sent to HttpManager's global
 * callback as a code and message unless isExecuteReturn is true. On error, the listener gets the
 * message, and HttpManager's status callback is told too when NetworkUtils reports no active
 * network. The overloads choose only the method, body type and that flag; the returned request is
 * not queued here.
 */
package com.dramerio.model.thridpart.volley;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.utils.NetworkUtils;

import java.util.Map;

public class HttpRequest<T> {
    /**
     * This may be null; each callback checks it before use.
     */
    private RequestListener<T> mRequestListener;

    public HttpRequest(RequestListener<T> requestListener){
        this.mRequestListener = requestListener;
    }

    private GsonRequest<T> createGsonRequest(int type, String url, Map<String, String> params, Map<String, String> headers,
                                             TypeToken<T> typeToken, final boolean isExecuteReturn, String jsonStr,int contentType){
        GsonRequest<T> gsonRequest = new GsonRequest<>(type, url, params, headers, typeToken,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        if (mRequestListener != null) {
                            mRequestListener.onRequestSuccess(response);
                        }

                        // The instanceof test already rejects null, and a result that is not a
                        // BaseEntity never reaches the global callback.
                        if (response != null && response instanceof BaseEntity) {
                            if (!isExecuteReturn) {
                                BaseEntity entity = (BaseEntity) response;
                                HttpManager.getInstance().executeCallback(new VolleyEntity(entity.getCode(), entity.getMsg()));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The listener is told in both branches; only the offline branch also calls
                // executeStatus.
                if (NetworkUtils.getInstance().isActivite()) {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFailed(new VolleyEntity(error.getMessage()));
                    }
                } else {
                    if (mRequestListener != null) {
                        mRequestListener.onRequestFailed(new VolleyEntity(error.getMessage()));
                    }
                    HttpManager.getInstance().executeStatus(new VolleyEntity(error.getMessage()));
                }
            }
        },jsonStr,contentType);
        return gsonRequest;
    }

    public GsonRequest<T> createGsonRequestByGet(String url, Map<String, String> params, Map<String, String> headers, TypeToken<T> typeToken){
        return createGsonRequest(Request.Method.GET, url, params, headers, typeToken, false,"{}",BaseParams.CONTENTTYPE.TYPE_DEFAULT);
    }

    /**
     * With null params and headers, GsonRequest falls back to Volley's default headers and null
     * params.
     */
    public GsonRequest<T> createGsonRequestByGet(String url, TypeToken<T> typeToken){
        return createGsonRequest(Request.Method.GET, url, null, null, typeToken, false,"{}",BaseParams.CONTENTTYPE.TYPE_DEFAULT);
    }

    /**
     * Setting isExecuteReturn to true keeps a BaseEntity response away from the HttpManager
     * callback; the RequestListener still receives it.
     */
    public GsonRequest<T> createGsonRequestByGet(String url, Map<String, String> params, Map<String, String> headers, TypeToken<T> typeToken, boolean isExecuteReturn){
        return createGsonRequest(Request.Method.GET, url, params, headers, typeToken,isExecuteReturn,"{}",BaseParams.CONTENTTYPE.TYPE_DEFAULT);
    }

    public GsonRequest<T> createGsonRequestByPost(String url, Map<String, String> params, Map<String, String> headers, TypeToken<T> typeToken){
        return createGsonRequest(Request.Method.POST, url, params, headers, typeToken, false,"{}",BaseParams.CONTENTTYPE.TYPE_DEFAULT);
    }

    public GsonRequest<T> createGsonRequestByPost(String url, Map<String, String> params, Map<String, String> headers, TypeToken<T> typeToken, boolean isExecuteReturn){
        return createGsonRequest(Request.Method.POST, url, params, headers, typeToken,isExecuteReturn,"{}",BaseParams.CONTENTTYPE.TYPE_DEFAULT);
    }

    /**
     * Setting isData to true only labels the body multipart/form-data; the body still comes from
     * the params map.
     */
    public GsonRequest<T> createGsonRequestByPost(String url, Map<String, String> params, Map<String, String> headers, TypeToken<T> typeToken, boolean isExecuteReturn, boolean isData){
        return createGsonRequest(Request.Method.POST, url, params, headers, typeToken, isExecuteReturn,"{}",isData ? BaseParams.CONTENTTYPE.TYPE_DATA :BaseParams.CONTENTTYPE.TYPE_DEFAULT);
    }

    /**
     * jsonStr is the whole body, and GsonRequest ignores the params and headers maps here. A
     * jsonStr that does not start with "{" and end with "}" is replaced with "{}".
     */
    public GsonRequest<T> createGsonRequestByPost(String url, Map<String, String> params, Map<String, String> headers, String jsonStr, TypeToken<T> typeToken){
        return createGsonRequest(Request.Method.POST, url, params, headers, typeToken, false, jsonStr,BaseParams.CONTENTTYPE.TYPE_JSON);
    }

    /**
     * Callback for one request; a failure carries only the Volley error message, wrapped in a
     * VolleyEntity.
     */
    public interface RequestListener<T>{
        void onRequestSuccess(T t);
        void onRequestFailed(VolleyEntity error);
    }

}
