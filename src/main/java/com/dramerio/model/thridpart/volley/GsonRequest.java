/*
 * Volley request that parses the response body into a Gson-typed result and shapes the outgoing
 * request by content type. The constructor stores params, headers, a JSON string and a
 * BaseParams.CONTENTTYPE value. While sending, Volley calls getHeaders, getParams,
 * getBodyContentType and getBody. It then calls parseNetworkResponse, followed by deliverResponse
 * or deliverError. URLs, bodies and errors are logged through L.
 */
package com.dramerio.model.thridpart.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.frame.lib.log.L;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
    /**
     * Charset for decoding response bytes, also named in all three content types.
     */
    private static final String PROTOCOL_CHARSET = "UTF-8";
    private static final String CONTENT_TYPE_DEFAULT = String.format("application/x-www-form-urlencoded; charset=%s", PROTOCOL_CHARSET);
    private static final String CONTENT_TYPE_DATA = String.format("multipart/form-data; charset=%s", PROTOCOL_CHARSET);
    private static final String CONTENT_TYPE_JSON = String.format("application/json; charset=%s", PROTOCOL_CHARSET);
    private int mContentType = BaseParams.CONTENTTYPE.TYPE_DEFAULT;
    /**
     * Responses are parsed with this default Gson; the ArrayDefault0Adapter that buildGson
     * registers does not apply to them.
     */
    private Gson mGson = new Gson();
    private TypeToken<T> mTypeToken;
    private Map<String, String> mParams;
    private Map<String, String> mHeaders;
    private Response.Listener<T> mListener;
    /**
     * Raw JSON text sent as the body when mContentType is TYPE_JSON; for other types it is not
     * read.
     */
    private String mBodyJson;

    public GsonRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                       TypeToken<T> typeToken, Response.Listener<T> listener, Response.ErrorListener errorListener, String json,int contentType) {
        super(method, url, errorListener);
        this.mParams = params;
        this.mHeaders = headers;
        this.mListener = listener;
        this.mTypeToken = typeToken;
        this.mContentType = contentType;
        this.mBodyJson = json;
        // Responses are never cached, so each request goes to the network.
        setShouldCache(false);
        int mDefaultSocketTimeout = 60 * 1000; // 60s
        int defaultNumRetries = 0;
        float defaultBackoffMultiplier = 0;
        // A 60000 ms timeout with zero retries and zero backoff means one attempt, which fails
        // after 60 seconds without a reply.
        setRetryPolicy(new DefaultRetryPolicy(mDefaultSocketTimeout, defaultNumRetries, defaultBackoffMultiplier));
    }

    public GsonRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                       TypeToken<T> typeToken, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Form-encoded, with a "{}" body string that this content type never reads.
        this(method, url, params, headers, typeToken, listener, errorListener, "{}",BaseParams.CONTENTTYPE.TYPE_DEFAULT);
    }
    
    /**
     * Builds a Gson with ArrayDefault0Adapter registered for ArrayList, so list fields sent as ""
     * or "null" decode to empty lists. It is a separate factory, not the mGson that
     * parseNetworkResponse uses.
     */
    public static Gson buildGson(){
        Gson gson = new GsonBuilder().
                registerTypeAdapter(ArrayList.class, new ArrayDefault0Adapter()).
                create();
        return gson;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // URLs containing get_server_time are left out of the request log.
        if (!getUrl().contains("get_server_time")){
            L.d("volley", "http: request = " + getUrl());
        }

        Response<T> result;
        try {
            String jsonString = new String(response.data, PROTOCOL_CHARSET);
            // Only this exact literal body is left out of the log; any body that differs by even
            // one character is logged.
            if (!jsonString.equals("{\"code\":0,\"data\":{\"time\":\"1502871873\"},\"msg\":\"succ\"}")){
                L.d("volley", "http: response = " + jsonString);
            }
            // An empty body makes Gson return null, which is delivered as a successful null
            // result, not an error.
            T parsedGSON = mGson.fromJson(jsonString, mTypeToken.getType());
            result = Response.success(parsedGSON, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            L.e("volley", "http: response = " + e.getMessage());
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            L.e("volley", "http: response = " + e.getMessage());
            result = Response.error(new ParseError(e));
        } catch (Exception e) {
            L.e("volley", "http: response = " + e.getMessage());
            result = Response.error(new VolleyError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The superclass passes the error to the error listener before it is logged here.
        super.deliverError(error);
        L.d("volley", "http: request = "+getUrl());
        L.e("volley", "http: response = " + error.getMessage());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With TYPE_JSON the headers map is ignored and Volley's default headers are sent.
        // Otherwise mHeaders is used when it is non-null.
        return mContentType == BaseParams.CONTENTTYPE.TYPE_JSON ? super.getHeaders() : mHeaders == null ? super.getHeaders() : mHeaders;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Under TYPE_JSON, Volley's base getParams returns null, so super.getBody yields null and
        // the body is only the JSON string.
        return mContentType == BaseParams.CONTENTTYPE.TYPE_JSON ? super.getParams() : mParams;
    }

    @Override
    public String getBodyContentType() {
        String contentType;
        switch (mContentType){
            case BaseParams.CONTENTTYPE.TYPE_DEFAULT:
                contentType =  CONTENT_TYPE_DEFAULT;
                break;
            case BaseParams.CONTENTTYPE.TYPE_DATA:
                contentType = CONTENT_TYPE_DATA;
                break;
            case BaseParams.CONTENTTYPE.TYPE_JSON:
                contentType = CONTENT_TYPE_JSON;
                break;
            default:
                contentType = CONTENT_TYPE_DEFAULT;
                break;
        }
        return contentType;
    }

    /**
     * The check is only textual: null, blank, "[1]" and " {}" (leading space) fail, while "{x}"
     * passes although it is not valid JSON.
     */
    private boolean isJson(String jsonStr){
        if (jsonStr != null &&          //不为 空 或 null
                jsonStr.trim().length() > 0 //不全是whitespace字符
                && jsonStr.startsWith("{") //开始于左大括号
                && jsonStr.endsWith("}")) {  //结束于右大括号
            return true;
        }else {
            return false;
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] bodys = super.getBody();
        switch (mContentType){
            case BaseParams.CONTENTTYPE.TYPE_JSON:
                try {
                    // Example: a mBodyJson of {"a":1} with no params gives the body {"a":1}, while
                    // "[1]" fails isJson and "{}" is sent.
                    String full = (bodys == null ? "" : new String(bodys, getParamsEncoding())) + (isJson(mBodyJson) ? mBodyJson : "{}");
                    bodys = full.getBytes(getParamsEncoding());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        try {
            if (bodys != null) {
                // Percent escapes are decoded only for the log. A stray % makes decode throw
                // IllegalArgumentException, which is caught, so the body is still returned.
                L.d("volley", "http: params: "+ URLDecoder.decode(new String(bodys),"utf-8"));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return bodys;
    }
}
