/*
 * Builds HTTP GET or form POST requests through HttpRequest, takes each URL from the
 * HttpUrlBuilder singleton, and adds the request to HttpManager's shared queue, so every method
 * returns before any response arrives. Results are delivered in one of two ways: most methods post
 * the parsed entity, or an error object, to the default EventBus, while the methods that take a
 * BaseIF pass it to that listener instead. Most handlers treat a response as successful only when
 * its code is "0" and otherwise reroute into their own onRequestFailed. Several analyzer requests
 * share tag 48 so they can be cancelled as a group.
 */
package com.dramerio.model.passengeranalyzer.http;

import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerHourEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerHourPKEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerPKEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerRankListEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerReq;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerStatisticsEntity;
import com.dramerio.model.passengeranalyzer.http.entity.PosCommitEntity;
import com.dramerio.model.passengeranalyzer.http.entity.PosListEntity;
import com.dramerio.model.passengeranalyzer.http.entity.klcx.KeliuStoreCompareEntity;
import com.dramerio.model.passengeranalyzer.http.entity.klcx.KeliuStoreTimeDayEntity;
import com.dramerio.model.passengeranalyzer.http.entity.klcx.KeliuStoreTimeHourEntity;
import com.dramerio.model.passengeranalyzer.http.entity.klcx.KeliuStoreTimeMonthEntity;
import com.dramerio.model.passengeranalyzer.http.entity.klcx.KeliuStoreTimeWeekEntity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state, so any instance behaves the same; all shared state lives in the
 * HttpUrlBuilder and HttpManager singletons.
 */
public class IAnalyzerHttp {
    /**
     * Passed as the last argument to builderUrlKeliuQuery: "store" by requestKeliuStoreQuery and
     * "time" by the four time-series queries.
     */
    public static final String KELIU_TYPE_STORE = "store";
    public static final String KELIU_TYPE_TIME = "time";
    /**
     * Dimension codes for hour, day, week and month; each time query fixes one, while
     * requestKeliuStoreQuery forwards whatever dimension its caller passes, unchecked.
     */
    public static final String KELIU_DIMENSION_HOUR = "1";
    public static final String KELIU_DIMENSION_DAY = "2";
    public static final String KELIU_DIMENSION_WEEK = "3";
    public static final String KELIU_DIMENSION_MONTH = "4";

    /**
     * On any failure this variant posts a fresh AnalyzerDeviceEntity instead of the VolleyEntity,
     * so subscribers listen for one event type, but the error's code and message are not carried
     * over.
     */
    public void analyzer_device() {
        HttpRequest<AnalyzerDeviceEntity> request = new HttpRequest<AnalyzerDeviceEntity>(new HttpRequest.RequestListener<AnalyzerDeviceEntity>() {
            @Override
            public void onRequestSuccess(AnalyzerDeviceEntity analyzerDeviceEntity) {
                // Precondition: the parsed entity and its code must be non-null, since equals is
                // called on getCode().
                if (analyzerDeviceEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(analyzerDeviceEntity);
                } else {
                    // A server rejection goes through onRequestFailed, which ignores the
                    // VolleyEntity built here; for example, a response with code "2" reaches
                    // subscribers as an entity with code "-1".
                    onRequestFailed(new VolleyEntity(analyzerDeviceEntity.getCode(), analyzerDeviceEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                AnalyzerDeviceEntity entity = new AnalyzerDeviceEntity();
                // "-1" is the one marker subscribers see for both transport errors and responses
                // with a non-"0" code.
                entity.setCode("-1");
                EventBus.getDefault().post(entity);
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlAnalyzerDevice();
        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson can parse
        // the body into AnalyzerDeviceEntity.
        Request mRequest = request.createGsonRequestByGet(url, new TypeToken<AnalyzerDeviceEntity>() {
        });
        // Tag 48 is shared with analyzer, analyzerStatistics, analyzerHour, analyzerPK and
        // analyzerHourPK, so cancelRequestCode(48) targets this whole group at once.
        mRequest.setTag(48);
        // Adding the request to the queue is what sends it; the callbacks run later, after this
        // method has returned.
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * Listener variant of the same call: it uses the same URL but sets no tag, so
     * cancelRequestCode(48) does not target it; a null lisnter is allowed and the result is simply
     * dropped.
     */
    public void analyzer_device(BaseIF<AnalyzerDeviceEntity> lisnter) {
        HttpRequest<AnalyzerDeviceEntity> request = new HttpRequest<AnalyzerDeviceEntity>(new HttpRequest.RequestListener<AnalyzerDeviceEntity>() {
            @Override
            public void onRequestSuccess(AnalyzerDeviceEntity analyzerDeviceEntity) {
                // Unlike the no-argument variant, this check tolerates a null entity or a null
                // code, because "0".equals(null) is false.
                if (analyzerDeviceEntity != null && "0".equals(analyzerDeviceEntity.getCode())) {
                    if (lisnter != null) {
                        lisnter.onSuccess(analyzerDeviceEntity);
                    }
                } else {
                    // Passes null, so for a server-rejected response lisnter.onFailed receives a
                    // null error rather than the server's code and message; listeners must handle
                    // a null error.
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                if (lisnter != null) {
                    lisnter.onFailed(error);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlAnalyzerDevice();
        Request mRequest = request.createGsonRequestByGet(url, new TypeToken<AnalyzerDeviceEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * The builder derives the whole query from req. Failures post the VolleyEntity itself, as
     * analyzerStatistics, analyzerHour, analyzerPK and analyzerHourPK also do, and nothing added
     * here says which request failed.
     */
    public void analyzer(AnalyzerReq req) {
        HttpRequest<AnalyzerEntity> request = new HttpRequest<AnalyzerEntity>(new HttpRequest.RequestListener<AnalyzerEntity>() {
            @Override
            public void onRequestSuccess(AnalyzerEntity analyzerEntity) {
                if (analyzerEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(analyzerEntity);
                } else {
                    // Wraps the server's code and message in a VolleyEntity, so transport errors
                    // and server rejections reach subscribers as the same type.
                    onRequestFailed(new VolleyEntity(analyzerEntity.getCode(), analyzerEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                EventBus.getDefault().post(error);
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlAnalyzer(req);
        Request mRequest = request.createGsonRequestByGet(url, new TypeToken<AnalyzerEntity>() {
        });
        mRequest.setTag(48);
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * Sends req as form parameters in a POST to a fixed URL, instead of encoding it into a GET URL
     * as analyzer does.
     */
    public void analyzerStatistics(AnalyzerReq req) {
        HttpRequest<AnalyzerStatisticsEntity> request = new HttpRequest<AnalyzerStatisticsEntity>(new HttpRequest.RequestListener<AnalyzerStatisticsEntity>() {
            @Override
            public void onRequestSuccess(AnalyzerStatisticsEntity analyzerEntity) {
                if (analyzerEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(analyzerEntity);
                } else {
                    onRequestFailed(new VolleyEntity(analyzerEntity.getCode(), analyzerEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                EventBus.getDefault().post(error);
            }
        });
        // Optional keys are added only when TextUtils.isEmpty is false, which excludes both null
        // and "". For example, store_ids "7" with entry_device_ids "" gives the map start_date,
        // end_date and store_ids=7.
        Map<String, String> params = new HashMap<String, String>();
        params.put("start_date", req.getStart_time());
        params.put("end_date", req.getEnd_time());
        if (!TextUtils.isEmpty(req.getStore_ids())) {
            params.put("store_ids", req.getStore_ids());
        }
        if (!TextUtils.isEmpty(req.getEntry_device_ids()))
            params.put("entry_device_ids", req.getEntry_device_ids());
        String url = HttpUrlBuilder.getInstance().builderUrlAnalyzerNew();
        Request mRequest = request.createGsonRequestByPost(url, params, null, new TypeToken<AnalyzerStatisticsEntity>() {
        });
        mRequest.setTag(48);
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * Queries a single day: only req's start time is sent, as "date", and its end time is ignored.
     */
    public void analyzerHour(AnalyzerReq req) {
        HttpRequest<AnalyzerHourEntity> request = new HttpRequest<AnalyzerHourEntity>(new HttpRequest.RequestListener<AnalyzerHourEntity>() {
            @Override
            public void onRequestSuccess(AnalyzerHourEntity analyzerEntity) {
                if (analyzerEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(analyzerEntity);
                } else {
                    onRequestFailed(new VolleyEntity(analyzerEntity.getCode(), analyzerEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                EventBus.getDefault().post(error);
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("date", req.getStart_time());
        if (!TextUtils.isEmpty(req.getStore_ids())) {
            // The plural getter's value is sent under the singular key "store_id", whereas
            // analyzerStatistics sends it as "store_ids".
            params.put("store_id", req.getStore_ids());
        }
        if (!TextUtils.isEmpty(req.getEntry_device_ids()))
            params.put("entry_device_ids", req.getEntry_device_ids());

        String url = HttpUrlBuilder.getInstance().builderUrlAnalyzerHour();
        Request mRequest = request.createGsonRequestByPost(url, params, null, new TypeToken<AnalyzerHourEntity>() {
        });
        mRequest.setTag(48);
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * Every value is forwarded verbatim as a string form parameter, and the outcome always reaches
     * subscribers as a PosCommitEntity.
     */
    public void posDataAdd(final String store_id, final String date, String total_account, String total_commodity_count, String total_invoice_count) {
        HttpRequest<BaseEntity> request = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity posEntity) {
                PosCommitEntity entity = new PosCommitEntity();
                // isSuccess only means a body was received and parsed; the server code is not
                // checked here, so subscribers must also test code.
                entity.isSuccess = true;
                entity.code = posEntity.getCode();
                entity.msg = posEntity.getMsg();
                EventBus.getDefault().post(entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                PosCommitEntity entity = new PosCommitEntity();
                entity.isSuccess = false;
                // Precondition: the VolleyEntity passed in must be non-null, since its getters are
                // called directly.
                entity.code = error.getCode();
                entity.msg = error.getMsg();
                EventBus.getDefault().post(entity);
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", store_id);
        params.put("date", date);
        params.put("total_account", total_account);
        params.put("total_commodity_count", total_commodity_count);
        params.put("total_invoice_count", total_invoice_count);
        String url = HttpUrlBuilder.getInstance().builderUrlPosDataAdd();
        Request mRequest = request.createGsonRequestByPost(url, params, null, new TypeToken<BaseEntity>() {
        });
        // No tag is set, so a pending commit is not targeted by cancelRequestCode(48).
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * cursor and countLimit are handed to the URL builder for paging. The success path posts the
     * response without checking its code.
     */
    public void requestPosItemList(String cursor, int countLimit, String storeid, String date) {
        HttpRequest<PosListEntity> request = new HttpRequest<PosListEntity>(new HttpRequest.RequestListener<PosListEntity>() {
            @Override
            public void onRequestSuccess(PosListEntity posEntity) {
                EventBus.getDefault().post(posEntity);
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                // Failures are repackaged as a PosListEntity, so subscribers receive one type on
                // both paths and tell them apart by code.
                PosListEntity entity = new PosListEntity();
                entity.setCode(error.getCode());
                entity.setMsg(error.getMsg());
                EventBus.getDefault().post(entity);
            }
        });

        String url = HttpUrlBuilder.getInstance().builderUrlPosList(cursor, countLimit, storeid, date);
        Request mRequest = request.createGsonRequestByGet(url, new TypeToken<PosListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * callback must be non-null, as neither handler checks it. Any parsed response goes to
     * onSuccess whatever its code, so callers must test the code themselves.
     */
    public void requestKeLiuRankList(String sort, String startdate, String enddate, final BaseIF<AnalyzerRankListEntity> callback) {
        HttpRequest<AnalyzerRankListEntity> request = new HttpRequest<AnalyzerRankListEntity>(new HttpRequest.RequestListener<AnalyzerRankListEntity>() {
            @Override
            public void onRequestSuccess(AnalyzerRankListEntity analyzerEntity) {
                callback.onSuccess(analyzerEntity);
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                callback.onFailed(error);
            }
        });

        String url = HttpUrlBuilder.getInstance().builderUrlKeLiuRankList(sort, startdate, enddate);
        Request mRequest = request.createGsonRequestByGet(url, new TypeToken<AnalyzerRankListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * Results are posted as PosListEntity, the same type requestPosItemList posts, so the flags
     * set below are what separate a delete result from a list page.
     */
    public void requestDeletePosById(String id, final int index) {
        HttpRequest<PosListEntity> request = new HttpRequest<PosListEntity>(new HttpRequest.RequestListener<PosListEntity>() {
            @Override
            public void onRequestSuccess(PosListEntity posEntity) {
                // isDelPos marks this as a delete result, and deletePosPosition echoes the
                // caller's index so the subscriber knows which row was removed.
                posEntity.isDelPos = true;
                posEntity.deletePosPosition = index;
                EventBus.getDefault().post(posEntity);
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                PosListEntity entity = new PosListEntity();
                // The failure path sets isDelPos but leaves deletePosPosition unset, so
                // subscribers cannot rely on it after an error.
                entity.isDelPos = true;
                entity.setCode(error.getCode());
                entity.setMsg(error.getMsg());
                EventBus.getDefault().post(entity);
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        // The id is sent twice: as a POST parameter here, and to the URL builder below.
        params.put("id", id);

        String url = HttpUrlBuilder.getInstance().builderUrlDeletePos(id);
        Request mRequest = request.createGsonRequestByPost(url, params, null, new TypeToken<PosListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * Same flow as analyzer, with the URL from builderUrlAnalyzerPK; it shares tag 48 and posts a
     * VolleyEntity on failure.
     */
    public void analyzerPK(AnalyzerReq req) {
        HttpRequest<AnalyzerPKEntity> request = new HttpRequest<AnalyzerPKEntity>(new HttpRequest.RequestListener<AnalyzerPKEntity>() {
            @Override
            public void onRequestSuccess(AnalyzerPKEntity analyzerEntity) {
                if (analyzerEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(analyzerEntity);
                } else {
                    onRequestFailed(new VolleyEntity(analyzerEntity.getCode(), analyzerEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                EventBus.getDefault().post(error);
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlAnalyzerPK(req);
        Request mRequest = request.createGsonRequestByGet(url, new TypeToken<AnalyzerPKEntity>() {
        });
        mRequest.setTag(48);
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * Same flow as analyzerPK, but for the hourly URL and AnalyzerHourPKEntity.
     */
    public void analyzerHourPK(AnalyzerReq req) {
        HttpRequest<AnalyzerHourPKEntity> request = new HttpRequest<AnalyzerHourPKEntity>(new HttpRequest.RequestListener<AnalyzerHourPKEntity>() {
            @Override
            public void onRequestSuccess(AnalyzerHourPKEntity analyzerEntity) {
                if (analyzerEntity.getCode().equals("0")) {
                    EventBus.getDefault().post(analyzerEntity);
                } else {
                    onRequestFailed(new VolleyEntity(analyzerEntity.getCode(), analyzerEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                EventBus.getDefault().post(error);
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlAnalyzerHourPK(req);
        Request mRequest = request.createGsonRequestByGet(url, new TypeToken<AnalyzerHourPKEntity>() {
        });
        mRequest.setTag(48);
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * The per-store comparison query: all range arguments and the caller's dimension are passed to
     * builderUrlKeliuQuery together with KELIU_TYPE_STORE.
     */
    public void requestKeliuStoreQuery(String storeids, String deviceids, String startdate, String enddate, String starthour, String endhour, String dimension, final BaseIF<KeliuStoreCompareEntity> listener) {
        HttpRequest<KeliuStoreCompareEntity> request = new HttpRequest<KeliuStoreCompareEntity>(new HttpRequest.RequestListener<KeliuStoreCompareEntity>() {
            @Override
            public void onRequestSuccess(KeliuStoreCompareEntity response) {
                // response may be null here, but its code must not be, since equals is called on
                // getCode().
                if (response != null && response.getCode().equals("0")) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } else {
                    // As in the listener variant of analyzer_device, a non-"0" code reaches
                    // listener.onFailed as a null error.
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                if (listener != null) {
                    listener.onFailed(error);
                }
            }
        });
        // The final two arguments choose the query shape; here it is the caller's dimension with
        // type "store".
        String url = HttpUrlBuilder.getInstance().builderUrlKeliuQuery(storeids, deviceids, startdate, enddate, starthour, endhour, dimension, KELIU_TYPE_STORE);
        Request mRequest = request.createGsonRequestByGet(url, new TypeToken<KeliuStoreCompareEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * Fixes the dimension to KELIU_DIMENSION_DAY ("2") with type "time", and otherwise follows the
     * requestKeliuStoreQuery flow, including the null error on a non-"0" code.
     */
    public void requestKeliuTimeDayQuery(String storeids, String deviceids, String startdate, String enddate, String starthour, String endhour, final BaseIF<KeliuStoreTimeDayEntity> listener) {
        HttpRequest<KeliuStoreTimeDayEntity> request = new HttpRequest<KeliuStoreTimeDayEntity>(new HttpRequest.RequestListener<KeliuStoreTimeDayEntity>() {
            @Override
            public void onRequestSuccess(KeliuStoreTimeDayEntity response) {
                if (response != null && response.getCode().equals("0")) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                if (listener != null) {
                    listener.onFailed(error);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlKeliuQuery(storeids, deviceids, startdate, enddate, starthour, endhour, KELIU_DIMENSION_DAY, KELIU_TYPE_TIME);
        Request mRequest = request.createGsonRequestByGet(url, new TypeToken<KeliuStoreTimeDayEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * Month series: dimension "4" with type "time", and the same success and failure handling as
     * the day query.
     */
    public void requestKeliuTimeMonthQuery(String storeids, String deviceids, String startdate, String enddate, String starthour, String endhour, final BaseIF<KeliuStoreTimeMonthEntity> listener) {
        HttpRequest<KeliuStoreTimeMonthEntity> request = new HttpRequest<KeliuStoreTimeMonthEntity>(new HttpRequest.RequestListener<KeliuStoreTimeMonthEntity>() {
            @Override
            public void onRequestSuccess(KeliuStoreTimeMonthEntity response) {
                if (response != null && response.getCode().equals("0")) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                if (listener != null) {
                    listener.onFailed(error);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlKeliuQuery(storeids, deviceids, startdate, enddate, starthour, endhour, KELIU_DIMENSION_MONTH, KELIU_TYPE_TIME);
        Request mRequest = request.createGsonRequestByGet(url, new TypeToken<KeliuStoreTimeMonthEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * Hour series: dimension "1" with type "time"; starthour and endhour are forwarded just as in
     * the other time queries.
     */
    public void requestKeliuTimeHourQuery(String storeids, String deviceids, String startdate, String enddate, String starthour, String endhour, final BaseIF<KeliuStoreTimeHourEntity> listener) {
        HttpRequest<KeliuStoreTimeHourEntity> request = new HttpRequest<KeliuStoreTimeHourEntity>(new HttpRequest.RequestListener<KeliuStoreTimeHourEntity>() {
            @Override
            public void onRequestSuccess(KeliuStoreTimeHourEntity response) {
                if (response != null && response.getCode().equals("0")) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                if (listener != null) {
                    listener.onFailed(error);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlKeliuQuery(storeids, deviceids, startdate, enddate, starthour, endhour, KELIU_DIMENSION_HOUR, KELIU_TYPE_TIME);
        Request mRequest = request.createGsonRequestByGet(url, new TypeToken<KeliuStoreTimeHourEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * Week series: dimension "3" with type "time"; the parsed body is typed as
     * KeliuStoreTimeWeekEntity.
     */
    public void requestKeliuTimeWeekQuery(String storeids, String deviceids, String startdate, String enddate, String starthour, String endhour, final BaseIF<KeliuStoreTimeWeekEntity> listener) {
        HttpRequest<KeliuStoreTimeWeekEntity> request = new HttpRequest<KeliuStoreTimeWeekEntity>(new HttpRequest.RequestListener<KeliuStoreTimeWeekEntity>() {
            @Override
            public void onRequestSuccess(KeliuStoreTimeWeekEntity response) {
                if (response != null && response.getCode().equals("0")) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                if (listener != null) {
                    listener.onFailed(error);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlKeliuQuery(storeids, deviceids, startdate, enddate, starthour, endhour, KELIU_DIMENSION_WEEK, KELIU_TYPE_TIME);
        Request mRequest = request.createGsonRequestByGet(url, new TypeToken<KeliuStoreTimeWeekEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(mRequest);
    }

    /**
     * Volley's cancelAll(Object) compares tags by identity, under which codes above 127 box to
     * distinct Integers, so HttpManager matches the tags by value.
     */
    public void cancelRequestCode(int code) {
        // The listener variant of analyzer_device, the POS calls, the rank-list call and the
        // visitor-count queries have no tag set in this class, so no code passed here is aimed at
        // them.
        HttpManager.getInstance().cancelRequestCode(code);
    }


}
