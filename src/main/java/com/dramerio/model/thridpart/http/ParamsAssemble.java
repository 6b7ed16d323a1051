/*
 * Builds request parameter sets for binding and unbinding a POS device, querying a store's bound
 * and all cameras, and querying trades by number, time range or cursor. Each method fills a fresh
 * NameValueUtils with the caller's token followed by that call's fields and returns it. No state
 * is kept between calls. Unlike the URL builders in Common, the token is passed in by the caller
 * rather than read from shared app state.
 */
package com.dramerio.model.thridpart.http;

import com.dramerio.model.thridpart.http.base.NameValueUtils;

public class ParamsAssemble {
    private static ParamsAssemble instance = null;

    /**
     * Synchronized lazy singleton. The instance has no fields, so sharing it across threads shares
     * no data.
     */
    public static synchronized ParamsAssemble getInstance() {
        if (instance == null) {
            instance = new ParamsAssemble();
        }
        return instance;
    }

    //绑定pos机
    public NameValueUtils paramsPosBind(String token, String store_id, String camera_device_id , String channel_id , String pos_device_id) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("token", token);
        nameValueUtils.put("store_id", store_id);
        nameValueUtils.put("camera_device_id", camera_device_id);
        nameValueUtils.put("channel_id" , channel_id);
        nameValueUtils.put("pos_device_id", pos_device_id);
        return nameValueUtils;
    }

    //解除绑定pos机
    public NameValueUtils paramsPosUnBind(String token, String id) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("token", token);
        nameValueUtils.put("id", id);
        return nameValueUtils;
    }

    //根据订单编号查询订单
    public NameValueUtils paramsPosQueryTradeByNum(String token, String count, String page , String trade_no ) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("token", token);
        nameValueUtils.put("count", count);
        nameValueUtils.put("page", page);
        // count and page arrive as strings and are passed through without parsing.
        nameValueUtils.put("trade_no" , trade_no);
        return nameValueUtils;
    }

    //查询商铺绑定的摄像头
    public NameValueUtils paramsPosQueryBindMachine(String token, String store_id) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("token", token);
        nameValueUtils.put("store_id", store_id);
        return nameValueUtils;
    }

    //查询商铺所有的摄像头
    public NameValueUtils paramsPosQueryAllMachine(String token, String store_id) {
        // Builds exactly the same token and store_id pairs as paramsPosQueryBindMachine. Only the
        // endpoint the caller sends them to tells the two queries apart.
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("token", token);
        nameValueUtils.put("store_id", store_id);
        return nameValueUtils;
    }

    /*根据时间 查询商铺订单*/
    public NameValueUtils paramsPosQueryTradeByTime(String token,String store_id,
                                                    String start_time, String end_time , String ... device_ids) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("token", token);
        nameValueUtils.put("store_id", store_id);
        nameValueUtils.put("start_time", start_time);
        nameValueUtils.put("end_time", end_time);
        // The varargs array goes to put as one value. With no device ids it is an empty array, not
        // null, unless the caller passes null explicitly.
        nameValueUtils.put("device_ids" , device_ids);
        return nameValueUtils;
    }

    //根据游标查询订单
    public NameValueUtils paramsPosQueryTradeByCursor(String token, String store_id, String cursor, String device_ids ) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("token", token);
        nameValueUtils.put("store_id", store_id);
        nameValueUtils.put("cursor", cursor);
        // Here device_ids is a single String, unlike the array taken by paramsPosQueryTradeByTime.
        nameValueUtils.put("device_ids", device_ids);
        return nameValueUtils;
    }


}
