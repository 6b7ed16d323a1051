/*
 * Holder for the Volley request queue, the image loader and two global listeners, shared by all
 * callers. getRequestQueue builds the queue on first use from the context held by AppMgrUtils if
 * initRequest was not called first. HttpRequest reports BaseEntity results through executeCallback
 * and offline failures through executeStatus. Each reaches at most one registered listener.
 */
package com.dramerio.model.thridpart.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.frame.lib.log.F;
import com.dramerio.model.thridpart.utils.AppMgrUtils;

import java.io.File;

public class HttpManager {
    private static HttpManager instance;
    private IHttpCallback mHttpCallback;
    private IStatusCallback mStatusCallback;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private boolean mIsOpenStatus = false;

    private HttpManager(){
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public void initRequest(Context context, File file){
        this.mRequestQueue = DramerioVolley.newRequestQueue(context, file);
    }

    /**
     * Without an earlier initRequest call, the queue is built from AppMgrUtils' context and
     * F.getImageFile(); if that context is null, an IllegalArgumentException is thrown.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            if (AppMgrUtils.getInstance().getContext() != null){
                initRequest(AppMgrUtils.getInstance().getContext(), F.getImageFile());
            } else {
                throw new IllegalArgumentException("Please call this method HttpManager.init(Context, String)");
            }
        }
        return mRequestQueue;
    }

    /**
     * Cancels every request in the queue whose tag equals the code. Volley's cancelAll(Object)
     * compares tags with ==, under which codes above 127 box to distinct Integers and match nothing.
     */
    public void cancelRequestCode(int requestCode) {
        final Integer tag = Integer.valueOf(requestCode);
        getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return tag.equals(request.getTag());
            }
        });
    }

    public ImageLoader getImageLoader() {
        if (this.mImageLoader == null){
            // This reads mRequestQueue directly, so call it only after initRequest or
            // getRequestQueue has created the queue; the loader is built once and reused.
            this.mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
        }
        return mImageLoader;
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one. HttpRequest triggers
     * it for BaseEntity responses unless isExecuteReturn is set.
     */
    public void addCallback(IHttpCallback callback){
        mHttpCallback = callback;
    }

    public void executeCallback(VolleyEntity volleyEntity){
        if (mHttpCallback != null){
            mHttpCallback.onRequestToResult(volleyEntity);
        }
    }

    public void addCallback(IStatusCallback callback){
        mStatusCallback = callback;
    }

    /**
     * HttpRequest calls this when a request fails while NetworkUtils reports the network inactive.
     */
    public void executeStatus(VolleyEntity volleyEntity){
        if (mStatusCallback != null){
            mStatusCallback.onNetworkDisconnect(volleyEntity);
        }
    }

    public void cancelStatus(){
        mStatusCallback = null;
    }

    /**
     * The flag is only stored and returned here.
     */
    public void setOpenStatus(boolean isOpen){
        this.mIsOpenStatus = isOpen;
    }

    public boolean isOpenStatus(){
        return mIsOpenStatus;
    }

    public interface IHttpCallback{
        void onRequestToResult(VolleyEntity volleyEntity);
    }

    public interface IStatusCallback{
        void onNetworkDisconnect(VolleyEntity volleyEntity);
    }
}
