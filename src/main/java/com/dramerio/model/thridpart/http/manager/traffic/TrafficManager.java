/*
 * Sends traffic statistics and device queries asynchronously through the shared Volley request
 * queue and reports each result to a BaseIF listener. Every method follows the same steps. It
 * wraps the listener in an HttpRequest.RequestListener and builds a Gson request from a
 * TrafficCommon URL. The summary calls use POST with a form map, and the others use GET with a
 * query string. It then adds the request to HttpManager's queue and returns at once. A reply that
 * parses but carries a status other than "0" is turned into a failure, so onSuccess only sees
 * replies with status "0".
 */
package com.dramerio.model.thridpart.http.manager.traffic;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficCorridorModelResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficDeviceDetailResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficDistributionResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficRankingResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficRequestBean;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficStoreChannelReponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficStoreDetailResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficTotalResponse;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficTrendResponse;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 交通统计
 */
public class TrafficManager {

    /**
     * Holder-class singleton: the JVM creates mgr the first time getInstance touches the holder
     * class. Class initialization makes this lazy and thread-safe without any explicit locking.
     */
    private static class TrafficManagerHolder {
        private static final TrafficManager mgr = new TrafficManager();
    }

    public static TrafficManager getInstance() {
        return TrafficManagerHolder.mgr;
    }

    /**
     * 交通统计 -综合 概览
     * */
    public void requestTotalData(final TrafficRequestBean bean, final BaseIF<TrafficTotalResponse> listener) {
        // Failures reported by HttpRequest are passed to the caller unchanged. A parsed reply is
        // checked by its code field before it counts as success.
        HttpRequest<TrafficTotalResponse> request = new HttpRequest<TrafficTotalResponse>(
                new HttpRequest.RequestListener<TrafficTotalResponse>() {
                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        listener.onFailed(volleyEntity);
                    }

                    @Override
                    public void onRequestSuccess(TrafficTotalResponse response) {
                        // Comparing from the literal means a null code takes the failure branch
                        // instead of throwing. The server's code and msg are wrapped in a
                        // VolleyEntity, so callers handle server rejections and transport errors
                        // in the same onFailed.
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }
                });

        // The bean's fields are posted as form fields exactly as the caller set them. No date
        // format or store id list is checked here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("start_date",bean.start_date);
        params.put("end_date",bean.end_date);
        params.put("store_ids",bean.store_ids);

        // The anonymous TypeToken subclass tells Gson which class to parse the reply body into.
        Request<TrafficTotalResponse> circumstanceRequest = request.createGsonRequestByPost(
                TrafficCommon.getTrafficAnalysRequestTotalDataUrl(),
                params,
                null,
                new TypeToken<TrafficTotalResponse>() {
                });
        // Enqueuing hands the request to Volley and the method returns immediately. The result
        // arrives only later, through the listener.
        HttpManager.getInstance().getRequestQueue().add(circumstanceRequest);
    }

    /**
     * 交通统计 -综合 趋势
     * */
    public void requestTrendData(TrafficRequestBean bean, boolean isOneday, final BaseIF<TrafficTrendResponse> listener) {
        HttpRequest<TrafficTrendResponse> request = new HttpRequest<TrafficTrendResponse>(
                new HttpRequest.RequestListener<TrafficTrendResponse>() {
                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        listener.onFailed(volleyEntity);
                    }

                    @Override
                    public void onRequestSuccess(TrafficTrendResponse response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }
                });

        String url;
        // isOneday chooses the granularity. For one day, the hourly endpoint receives a single
        // "date" taken from start_date, and end_date is not sent. For a range, the daily endpoint
        // receives both dates. For example, isOneday true with start_date D sends date=D and
        // store_ids to the hourly summary.
        Map<String, String> params = new HashMap<String, String>();
        //单日取时数据，否则取日数据
        if(isOneday){
            url = TrafficCommon.getTrafficAnalysRequestHourlySummaryUrl();
            params.put("date",bean.start_date);
            params.put("store_ids",bean.store_ids);
        }else{
            url = TrafficCommon.getTrafficAnalysRequestDailySummaryUrl();
            params.put("start_date",bean.start_date);
            params.put("end_date",bean.end_date);
            params.put("store_ids",bean.store_ids);
        }

        // Both branches share one response type, so hourly and daily answers are parsed into the
        // same TrafficTrendResponse.
        Request<TrafficTrendResponse> circumstanceRequest = request.createGsonRequestByPost(
                url,params,null,
                new TypeToken<TrafficTrendResponse>() {
                });
        HttpManager.getInstance().getRequestQueue().add(circumstanceRequest);
    }


    /**
     * 交通统计 -综合 客流分布
     * */
    public void requestDistData(TrafficRequestBean bean, final BaseIF<TrafficDistributionResponse> listener) {
        HttpRequest<TrafficDistributionResponse> request = new HttpRequest<TrafficDistributionResponse>(
                new HttpRequest.RequestListener<TrafficDistributionResponse>() {
                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        listener.onFailed(volleyEntity);
                    }

                    @Override
                    public void onRequestSuccess(TrafficDistributionResponse response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }
                });

        // Sends the same three form fields as requestTotalData. They are posted to the store
        // summary URL and parsed as TrafficDistributionResponse.
        Map<String, String> params = new HashMap<String, String>();
        params.put("start_date",bean.start_date);
        params.put("end_date",bean.end_date);
        params.put("store_ids",bean.store_ids);

        Request<TrafficDistributionResponse> circumstanceRequest = request.createGsonRequestByPost(
                TrafficCommon.getTrafficAnalysRequestStoreSummaryUrl(),params,null,
                new TypeToken<TrafficDistributionResponse>() {
                });
        HttpManager.getInstance().getRequestQueue().add(circumstanceRequest);
    }


    /**
     * 交通统计 -总览 门店详情
     * */
    public void requestStoreDetailData(TrafficRequestBean bean, final BaseIF<TrafficStoreDetailResponse> listener) {
        HttpRequest<TrafficStoreDetailResponse> request = new HttpRequest<TrafficStoreDetailResponse>(
                new HttpRequest.RequestListener<TrafficStoreDetailResponse>() {
                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        listener.onFailed(volleyEntity);
                    }

                    @Override
                    public void onRequestSuccess(TrafficStoreDetailResponse response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }
                });
        // This is a GET request with no form map. The bean's buildGetString(false) output is
        // appended directly after the analysis URL, whose path ends in '?'.
        String url = TrafficCommon.getTrafficAnalysUrl()+bean.buildGetString(false);
        Request<TrafficStoreDetailResponse> circumstanceRequest = request.createGsonRequestByGet(
                url,
                new TypeToken<TrafficStoreDetailResponse>() {
                });
        HttpManager.getInstance().getRequestQueue().add(circumstanceRequest);
    }

    /**
     * 交通统计 -总览 门店排行
     * */
    public void requestRankingData(TrafficRequestBean bean, final BaseIF<TrafficRankingResponse> listener) {
        HttpRequest<TrafficRankingResponse> request = new HttpRequest<TrafficRankingResponse>(
                new HttpRequest.RequestListener<TrafficRankingResponse>() {
                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        listener.onFailed(volleyEntity);
                    }

                    @Override
                    public void onRequestSuccess(TrafficRankingResponse response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }
                });
        // Uses the same URL and query as requestStoreDetailData. Only the TypeToken differs, so
        // the reply is parsed as TrafficRankingResponse.
        String url = TrafficCommon.getTrafficAnalysUrl()+bean.buildGetString(false);
        Request<TrafficRankingResponse> circumstanceRequest = request.createGsonRequestByGet(
                url,
                new TypeToken<TrafficRankingResponse>() {
                });
        HttpManager.getInstance().getRequestQueue().add(circumstanceRequest);
    }

    /**
     * 交通统计 -综合 设备详情
     * */
    public void requestDeviceDetailData(TrafficRequestBean bean, final BaseIF<TrafficDeviceDetailResponse> listener) {
        HttpRequest<TrafficDeviceDetailResponse> request = new HttpRequest<TrafficDeviceDetailResponse>(
                new HttpRequest.RequestListener<TrafficDeviceDetailResponse>() {
                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        listener.onFailed(volleyEntity);
                    }

                    @Override
                    public void onRequestSuccess(TrafficDeviceDetailResponse response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }
                });
        // Again the analysis URL with the bean's query; here the body is parsed as
        // TrafficDeviceDetailResponse.
        String url = TrafficCommon.getTrafficAnalysUrl()+bean.buildGetString(false);
        Request<TrafficDeviceDetailResponse> circumstanceRequest = request.createGsonRequestByGet(
                url,
                new TypeToken<TrafficDeviceDetailResponse>() {
                });
        HttpManager.getInstance().getRequestQueue().add(circumstanceRequest);
    }

    /**
     * 门店映射通道
     * */
    public void requestStoreChannel(String ipc_device_id, final BaseIF<TrafficStoreChannelReponse> listener) {
        HttpRequest<TrafficStoreChannelReponse> request = new HttpRequest<TrafficStoreChannelReponse>(
                new HttpRequest.RequestListener<TrafficStoreChannelReponse>() {
                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        listener.onFailed(volleyEntity);
                    }

                    @Override
                    public void onRequestSuccess(TrafficStoreChannelReponse response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }
                });
        // Every parameter, including the token, is already in the URL built by TrafficCommon, so
        // the GET carries no body.
        String url = TrafficCommon.getTrafficStoreChannelUrl(ipc_device_id);
        Request<TrafficStoreChannelReponse> circumstanceRequest = request.createGsonRequestByGet(
                url,
                new TypeToken<TrafficStoreChannelReponse>() {
                });
        HttpManager.getInstance().getRequestQueue().add(circumstanceRequest);
    }

    /**
     * 设备支持测门设置走廊模式
     * */
    public void requestDeviceReportCorridorModel(String device_auto_id,String channel_id, final BaseIF<TrafficCorridorModelResponse> listener) {
        HttpRequest<TrafficCorridorModelResponse> request = new HttpRequest<TrafficCorridorModelResponse>(
                new HttpRequest.RequestListener<TrafficCorridorModelResponse>() {
                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        listener.onFailed(volleyEntity);
                    }

                    @Override
                    public void onRequestSuccess(TrafficCorridorModelResponse response) {
                        // This endpoint reports its status in error and reason rather than code
                        // and msg. Success therefore means error equals "0", and the failure
                        // entity carries error and reason.
                        if ("0".equals(response.getError())) {
                            listener.onSuccess(response);
                        } else {
                            listener.onFailed(new VolleyEntity(response.getError(), response.getReason()));
                        }
                    }
                });
        // Unlike the store channel call, which uses the standard host, this URL targets the base
        // host.
        String url = TrafficCommon.getTrafficCorridorModelUrl(device_auto_id,channel_id);
        Request<TrafficCorridorModelResponse> circumstanceRequest = request.createGsonRequestByGet(
                url,
                new TypeToken<TrafficCorridorModelResponse>() {
                });
        HttpManager.getInstance().getRequestQueue().add(circumstanceRequest);
    }

}
