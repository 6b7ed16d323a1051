/*
 * Sends report requests through the shared Volley queue and delivers every outcome by posting an
 * object to the default EventBus instead of returning it. Each public method builds an HttpRequest
 * whose listener treats response code "0" as success and posts the parsed entity. Any other code
 * is routed into the same listener's onRequestFailed with the server's code and message. Callers
 * must be subscribed by entity type before calling, because each method returns as soon as the
 * request is queued. The singleton holds no other state, so calls are independent and may overlap.
 */
package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.passenger;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.EntryDeviceEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.HourlyDetailEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.HourlySumEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuFestivalEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuSortEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllDateEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllStoreEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuWeatherEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuWeatherHourEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.PosModifyEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class PassengerManager {
    /**
     * Created lazily by the first getInstance call and never cleared afterwards.
     */
    private static PassengerManager instance;

    /**
     * Synchronized so that two threads arriving together on the first call cannot each build an
     * instance; later calls only pay for the lock.
     */
    public synchronized static PassengerManager getInstance() {
        if (instance == null) {
            instance = new PassengerManager();
        }
        return instance;
    }

    /**
     * Takes no parameters; the URL is used exactly as PassengerCommon builds it.
     */
    public void requestEntryDevices() {
        HttpRequest<EntryDeviceEntity> httpRequest = new HttpRequest<EntryDeviceEntity>(
                new HttpRequest.RequestListener<EntryDeviceEntity>() {

                    @Override
                    public void onRequestSuccess(EntryDeviceEntity response) {
                        // "0" is the only success value; any other code, for example "1", is
                        // passed on as a failure carrying the server's code and message.
                        if (response.getCode().equals("0")) {
                            EventBus.getDefault().post(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        EntryDeviceEntity response = new EntryDeviceEntity();
                        if (volleyEntity != null) {
                            response.setCode(volleyEntity.getCode());
                            response.setMsg(volleyEntity.getMsg());
                        }
                        EventBus.getDefault().post(response);
                    }
                });
        // The anonymous TypeToken subclass keeps the generic type available at runtime, so Gson
        // can deserialize the body into EntryDeviceEntity.
        Request<EntryDeviceEntity> request = httpRequest.createGsonRequestByGet(PassengerCommon.requestEntryDevices(),
                new TypeToken<EntryDeviceEntity>() {
                });
        // Adding to the Volley queue schedules the request asynchronously; the method returns
        // before any listener callback runs.
        HttpManager.getInstance().getRequestQueue().add(request);

    }

    /**
     * requestIndex is captured by the listener and copied onto a successful response. A caller
     * issuing several hourly-sum requests can then match each posted HourlySumEntity to its call;
     * the call made with index 2 yields a response whose requestIndex is 2.
     */
    public void requestHourlySum(NameValueUtils nv, final int requestIndex) {
        HttpRequest<HourlySumEntity> httpRequest = new HttpRequest<HourlySumEntity>(
                new HttpRequest.RequestListener<HourlySumEntity>() {

                    @Override
                    public void onRequestSuccess(HourlySumEntity response) {
                        if (response.getCode().equals("0")) {
                            // Set before posting, so subscribers never receive a successful entity
                            // without its index.
                            response.requestIndex = requestIndex;
                            EventBus.getDefault().post(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        EventBus.getDefault().post(volleyEntity);
                    }
                });
        // nv.toString(false) is appended after the "&" that ends the base URL, so the parameters
        // become further query pairs.
        Request<HourlySumEntity> request = httpRequest.createGsonRequestByGet(
                PassengerCommon.requestHourlySum() + nv.toString(false), new TypeToken<HourlySumEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);

    }

    /**
     * Follows the same pattern as requestHourlySum but sets no index, so responses from
     * overlapping detail requests cannot be told apart by their content.
     */
    public void requestHourlyDetail(NameValueUtils nv) {
        HttpRequest<HourlyDetailEntity> httpRequest = new HttpRequest<HourlyDetailEntity>(
                new HttpRequest.RequestListener<HourlyDetailEntity>() {

                    @Override
                    public void onRequestSuccess(HourlyDetailEntity response) {
                        if (response.getCode().equals("0")) {
                            EventBus.getDefault().post(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        // A failed detail request posts a bare VolleyEntity, which has the same
                        // type as a failed hourly-sum request.
                        EventBus.getDefault().post(volleyEntity);
                    }
                });
        Request<HourlyDetailEntity> request = httpRequest.createGsonRequestByGet(
                PassengerCommon.requestHourlyDetail() + nv.toString(false), new TypeToken<HourlyDetailEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * POST request: nv.params is handed to the request and the URL carries no parameters of its
     * own.
     */
    public void posModify(NameValueUtils nv) {
        HttpRequest<PosModifyEntity> httpRequest = new HttpRequest<PosModifyEntity>(
                new HttpRequest.RequestListener<PosModifyEntity>() {

                    @Override
                    public void onRequestSuccess(PosModifyEntity response) {
                        if (response.getCode().equals("0")) {
                            EventBus.getDefault().post(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        PosModifyEntity entity = new PosModifyEntity();
                        entity.setCode("-1");
                        EventBus.getDefault().post(entity);
                    }
                });
        Request<PosModifyEntity> request = httpRequest.createGsonRequestByPost(
                PassengerCommon.pos_trade_statistic_edit(), nv.params, null, new TypeToken<PosModifyEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    public void keliuSort(NameValueUtils nv) {
        HttpRequest<KeliuSortEntity> httpRequest = new HttpRequest<>(
                new HttpRequest.RequestListener<KeliuSortEntity>() {

                    @Override
                    public void onRequestSuccess(KeliuSortEntity response) {
                        if (response.getCode().equals("0")) {
                            EventBus.getDefault().post(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        KeliuSortEntity entity = new KeliuSortEntity();
                        entity.setCode("-1");
                        EventBus.getDefault().post(entity);
                    }
                });
        // GET request that appends nv.toString() rather than toString(false), using the
        // four-argument overload with two null arguments.
        Request<KeliuSortEntity> request = httpRequest.createGsonRequestByGet(
                PassengerCommon.keliuSort() + nv.toString(), null, null,
                new TypeToken<KeliuSortEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Sent by POST with nv.params, unlike the GET-based keliuSort and keliuFestival.
     */
    public void keliuWeather(NameValueUtils nv) {
        HttpRequest<KeliuWeatherEntity> httpRequest = new HttpRequest<KeliuWeatherEntity>(
                new HttpRequest.RequestListener<KeliuWeatherEntity>() {

                    @Override
                    public void onRequestSuccess(KeliuWeatherEntity response) {
                        if (response.getCode().equals("0")) {
                            EventBus.getDefault().post(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        KeliuWeatherEntity entity = new KeliuWeatherEntity();
                        entity.setCode("-1");
                        EventBus.getDefault().post(entity);
                    }
                });
        Request<KeliuWeatherEntity> request = httpRequest.createGsonRequestByPost(
                PassengerCommon.keliu_weather(), nv.params, null,
                new TypeToken<KeliuWeatherEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Handled like keliuWeather, but uses the hourly weather URL and parses into
     * KeliuWeatherHourEntity.
     */
    public void keliuWeatherHour(NameValueUtils nv) {
        HttpRequest<KeliuWeatherHourEntity> httpRequest = new HttpRequest<KeliuWeatherHourEntity>(
                new HttpRequest.RequestListener<KeliuWeatherHourEntity>() {

                    @Override
                    public void onRequestSuccess(KeliuWeatherHourEntity response) {
                        if (response.getCode().equals("0")) {
                            EventBus.getDefault().post(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        KeliuWeatherHourEntity entity = new KeliuWeatherHourEntity();
                        entity.setCode("-1");
                        EventBus.getDefault().post(entity);
                    }
                });
        Request<KeliuWeatherHourEntity> request = httpRequest.createGsonRequestByPost(
                PassengerCommon.keliu_weatherHour(), nv.params, null,
                new TypeToken<KeliuWeatherHourEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Sent by POST; a subscriber receives either the parsed entity with code "0" or a new one with
     * code "-1".
     */
    public void keliuStatisticsAllDate(NameValueUtils nv) {
        HttpRequest<KeliuStatisticsAllDateEntity> httpRequest = new HttpRequest<KeliuStatisticsAllDateEntity>(
                new HttpRequest.RequestListener<KeliuStatisticsAllDateEntity>() {

                    @Override
                    public void onRequestSuccess(KeliuStatisticsAllDateEntity response) {
                        if (response.getCode().equals("0")) {
                            EventBus.getDefault().post(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        KeliuStatisticsAllDateEntity entity = new KeliuStatisticsAllDateEntity();
                        entity.setCode("-1");
                        EventBus.getDefault().post(entity);
                    }
                });
        Request<KeliuStatisticsAllDateEntity> request = httpRequest.createGsonRequestByPost(
                PassengerCommon.keliuStatisticsAllDate(), nv.params, null,
                new TypeToken<KeliuStatisticsAllDateEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Handled exactly like keliuStatisticsAllDate apart from its URL and entity type.
     */
    public void keliuStatisticsAllStore(NameValueUtils nv) {
        HttpRequest<KeliuStatisticsAllStoreEntity> httpRequest = new HttpRequest<KeliuStatisticsAllStoreEntity>(
                new HttpRequest.RequestListener<KeliuStatisticsAllStoreEntity>() {

                    @Override
                    public void onRequestSuccess(KeliuStatisticsAllStoreEntity response) {
                        if (response.getCode().equals("0")) {
                            EventBus.getDefault().post(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        KeliuStatisticsAllStoreEntity entity = new KeliuStatisticsAllStoreEntity();
                        entity.setCode("-1");
                        EventBus.getDefault().post(entity);
                    }
                });
        Request<KeliuStatisticsAllStoreEntity> request = httpRequest.createGsonRequestByPost(
                PassengerCommon.keliuStatisticsAllStore(), nv.params, null,
                new TypeToken<KeliuStatisticsAllStoreEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Sent by GET with nv.toString() appended; it posts KeliuFestivalEntity with code "0" on
     * success or a new one with code "-1" on any failure.
     */
    public void keliuFestival(NameValueUtils nv) {
        HttpRequest<KeliuFestivalEntity> httpRequest = new HttpRequest<KeliuFestivalEntity>(
                new HttpRequest.RequestListener<KeliuFestivalEntity>() {

                    @Override
                    public void onRequestSuccess(KeliuFestivalEntity response) {
                        if (response.getCode().equals("0")) {
                            EventBus.getDefault().post(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        KeliuFestivalEntity entity = new KeliuFestivalEntity();
                        entity.setCode("-1");
                        EventBus.getDefault().post(entity);
                    }
                });
        Request<KeliuFestivalEntity> request = httpRequest.createGsonRequestByGet(
                PassengerCommon.keliuFestival() + nv.toString(), null, null,
                new TypeToken<KeliuFestivalEntity>() {
                });
        // Like every method here it returns nothing; the result arrives only through the EventBus
        // post.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

}
