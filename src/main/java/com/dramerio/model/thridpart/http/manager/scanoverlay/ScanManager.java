/*
 * Client for the scan overlay service. Each public method pairs one ScanCommon path with an
 * anonymous TypeToken for its response class and hands both to get or post. Those build an
 * HttpRequest through request(), create a Gson request and add it to HttpManager's queue, so calls
 * return at once and results arrive later through the listener. GET puts the NameValueUtils query
 * on the URL, while POST sends its params map. A null parsed result is reported through onFailed,
 * never through onSuccess.
 */
package com.dramerio.model.thridpart.http.manager.scanoverlay;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.DeviceResponse;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.PlateResponse;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanInfo;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayCommodityListEntity;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayGoodDetailResponse;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayGoodListResponse;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayNumByDayResponse;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayNumByHourResponse;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayNumByStoreResponse;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 扫码叠加接口。收到的报文原样交给 onSuccess（业务码由调用方判断），
 * 网络错误和空报文走 onFailed。
 */
public class ScanManager {

    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static ScanManager instance;

    /**
     * Synchronized so that two first calls on different threads cannot each create an instance.
     */
    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    /**
     * Adapts a BaseIF listener to HttpRequest's callbacks; a new adapter is built for each call,
     * so requests share no state.
     */
    private <T> HttpRequest<T> request(final BaseIF<T> listener) {
        return new HttpRequest<>(new HttpRequest.RequestListener<T>() {
            @Override
            public void onRequestSuccess(T t) {
                // A null result, such as a body that parses to nothing, becomes a failure with
                // code "-1" and an empty message, so onSuccess never receives null.
                if (t != null) {
                    listener.onSuccess(t);
                } else {
                    listener.onFailed(new VolleyEntity("-1", ""));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // Errors from the request reach the listener unchanged.
                listener.onFailed(volleyEntity);
            }
        });
    }

    /**
     * Appends nvu.toString(true) directly after url(api), relying on the path's trailing '?'; nvu
     * must not be null.
     */
    private <T> void get(String api, NameValueUtils nvu, TypeToken<T> type, BaseIF<T> listener) {
        Request<T> r = request(listener).createGsonRequestByGet(ScanCommon.url(api) + nvu.toString(true), type);
        HttpManager.getInstance().getRequestQueue().add(r);
    }

    /**
     * Sends nvu.params as request parameters instead of putting them on the URL.
     */
    private <T> void post(String api, NameValueUtils nvu, TypeToken<T> type, BaseIF<T> listener) {
        Request<T> r = request(listener).createGsonRequestByPost(ScanCommon.url(api), nvu.params, null, type);
        HttpManager.getInstance().getRequestQueue().add(r);
    }

    /** 按条码（qrcode）查询商品信息 */
    public void requestScan(NameValueUtils nvu, BaseIF<ScanInfo> listener) {
        get(ScanCommon.API.API_scan_qrcode, nvu, new TypeToken<ScanInfo>() {
        }, listener);
    }

    /** 按 commodity_id（可带 store_id）查询已提交的扫码记录 */
    public void requestDetail(NameValueUtils nvu, BaseIF<ScanOverlayGoodDetailResponse> listener) {
        get(ScanCommon.API.API_detail, nvu, new TypeToken<ScanOverlayGoodDetailResponse>() {
        }, listener);
    }

    /**
     * Submits a scan record by POST; only the BaseEntity fields of the reply are parsed.
     */
    public void requestAdd(NameValueUtils nvu, BaseIF<BaseEntity> listener) {
        // The empty braces create an anonymous subclass, which is how TypeToken keeps the generic
        // type available to Gson at runtime.
        post(ScanCommon.API.API_add, nvu, new TypeToken<BaseEntity>() {
        }, listener);
    }

    /**
     * Scan records, one cursor page at a time.
     */
    public void requestList(NameValueUtils nvu, BaseIF<ScanOverlayGoodListResponse> listener) {
        get(ScanCommon.API.API_list, nvu, new TypeToken<ScanOverlayGoodListResponse>() {
        }, listener);
    }

    /**
     * Scan records by page number, parsed into ScanOverlayCommodityListEntity.
     */
    public void getCommodityListByPage(NameValueUtils nvu, BaseIF<ScanOverlayCommodityListEntity> listener) {
        get(ScanCommon.API.API_page, nvu, new TypeToken<ScanOverlayCommodityListEntity>() {
        }, listener);
    }

    /**
     * Cancels a record by POST and parses the same BaseEntity reply as requestAdd.
     */
    public void requestCancel(NameValueUtils nvu, BaseIF<BaseEntity> listener) {
        post(ScanCommon.API.API_cancel, nvu, new TypeToken<BaseEntity>() {
        }, listener);
    }

    /**
     * Scan counts by hour; requestDaily and requestStore follow the same pattern for days and
     * stores.
     */
    public void requestHourly(NameValueUtils nvu, BaseIF<ScanOverlayNumByHourResponse> listener) {
        get(ScanCommon.API.API_hourly, nvu, new TypeToken<ScanOverlayNumByHourResponse>() {
        }, listener);
    }

    public void requestDaily(NameValueUtils nvu, BaseIF<ScanOverlayNumByDayResponse> listener) {
        get(ScanCommon.API.API_daily, nvu, new TypeToken<ScanOverlayNumByDayResponse>() {
        }, listener);
    }

    public void requestStore(NameValueUtils nvu, BaseIF<ScanOverlayNumByStoreResponse> listener) {
        get(ScanCommon.API.API_store, nvu, new TypeToken<ScanOverlayNumByStoreResponse>() {
        }, listener);
    }

    /** 门店绑定了扫码叠加的摄像机（store_id, scan_code_setting） */
    public void requestScanDevices(NameValueUtils nvu, BaseIF<DeviceResponse> listener) {
        get(ScanCommon.API.API_devices, nvu, new TypeToken<DeviceResponse>() {
        }, listener);
    }

    /**
     * A second name for requestScanDevices: same path, same response type, same listener.
     */
    public void requestDevices(NameValueUtils nvu, BaseIF<DeviceResponse> listener) {
        requestScanDevices(nvu, listener);
    }

    /**
     * Plate search by GET, parsed into PlateResponse.
     */
    public void requestPlate(NameValueUtils nvu, BaseIF<PlateResponse> listener) {
        get(ScanCommon.API.API_plate, nvu, new TypeToken<PlateResponse>() {
        }, listener);
    }
}
