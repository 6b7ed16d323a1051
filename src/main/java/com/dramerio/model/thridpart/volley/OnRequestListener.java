package com.dramerio.model.thridpart.volley;

/**
 * Abstract callback that passes a request code with each success or failure; the disconnect hook
 * is optional and does nothing by default.
 */
public abstract class OnRequestListener<T>{

    //请求成功回调函数
    public abstract void onRequestSuccess(int code, T t);

    //请求失败回调函数
    public abstract void onRequestFailed(int code, VolleyEntity volleyEntity);

    //网络状态回调函数
    public void onRequestDisconnect(int code, VolleyEntity volleyEntity){

    }
}
