/*
 * Sends alarm-related HTTP requests through Volley and hands the parsed results back to the app
 * asynchronously. Each request method wraps a HttpRequest listener, builds a GET or POST request
 * from a FigureCommon URL plus the caller's NameValueUtils parameters, and adds it to the shared
 * HttpManager request queue. A server code of "0" counts as success, and any other code is turned
 * into a VolleyEntity and sent down the same failure path as a transport error. Most methods post
 * their outcome to the default EventBus, so subscribers tell success from failure by the type of
 * the posted object. The overloads that take a BaseIF or IFigureAlarm callback report to that
 * callback instead.
 */
package com.dramerio.model.thridpart.http.manager.figure;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.store.model.interf.IFigureAlarm;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureAlarmDetailEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureCountEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureDealEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureHadAlarmEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureSetEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureSingleEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureStoreEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureWeatherEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.reportLog.UploadReportLogUtils;

public class FigureManager {

    /**
     * Posted as a bare string when a delete succeeds, so subscribers have to compare string values
     * rather than receive an entity.
     */
    public String resDel = "11";

    /**
     * Posted on every delete failure, whether it is a transport error or a non-"0" server code.
     * The server's code and message are not passed on.
     */
    public String resDelFail = "-11";

    public int resStatus0 = 12;

    public int resStatus1 = 13;

    /**
     * volatile makes sure a thread that sees a non-null instance in the unlocked check also sees a
     * fully constructed object.
     */
    private static volatile FigureManager instance;

    /**
     * The private constructor forces all access through getInstance, so every caller shares one
     * manager.
     */
    private FigureManager() {
    }

    /**
     * Uses double-checked locking. The outer check skips the lock once the instance exists, and
     * the inner check stops two threads that both passed the outer check from each creating an
     * instance.
     */
    public static FigureManager getInstance() {
        if (instance == null) {
            synchronized (FigureManager.class) {
                if (instance == null) instance = new FigureManager();
            }
        }
        return instance;
    }

    /**
     * Fetches the alarm plan set with a GET request. The query string is built with the
     * no-argument toString, while the other GET methods here pass false, and the resulting text is
     * appended straight to the URL.
     */
    public void list_store_alarm(final NameValueUtils params) {
        HttpRequest<FigureSetEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<FigureSetEntity>() {
            @Override
            public void onRequestSuccess(FigureSetEntity response) {
                // Only the exact code "0" counts as success. Any other code, even in a well-formed
                // reply, is treated as a failure.
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    // Calls the listener's own failure method so that server-side errors reach
                    // subscribers as a VolleyEntity carrying the server's code and message, the
                    // same shape as network errors.
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request request = httpRequest.createGsonRequestByGet(FigureCommon.list_store_alarm() + params.toString(), new TypeToken<FigureSetEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Requests the alarm list with a GET request and publishes a FigureEntity, or a VolleyEntity
     * on failure, on the EventBus.
     */
    public void alarm_list(final NameValueUtils params) {
        HttpRequest<FigureEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<FigureEntity>() {
            @Override
            public void onRequestSuccess(FigureEntity response) {
                if (response.getCode().equals("0")) {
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
        Request request = httpRequest.createGsonRequestByGet(FigureCommon.alarm_list() + params.toString(false), new TypeToken<FigureEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Does the same request as the EventBus overload but reports only to the given listener, so no
     * EventBus subscriber sees this result.
     */
    public void alarm_list(final NameValueUtils params, final BaseIF<FigureEntity> listener) {
        HttpRequest<FigureEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<FigureEntity>() {
            @Override
            public void onRequestSuccess(FigureEntity response) {
                // A null parsed response is reported as listener.onFailed(null), so the listener
                // must accept a null argument as well as a VolleyEntity.
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    listener.onFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request request = httpRequest.createGsonRequestByGet(FigureCommon.alarm_list() + params.toString(false), new TypeToken<FigureEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Deletes a store alarm with a POST request that sends the raw params map as the form body.
     */
    public void del_store_alarm(NameValueUtils params) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(resDel);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(resDelFail);
            }
        });
        Request request = httpRequest.createGsonRequestByPost(FigureCommon.del_store_alarm(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Edits a store alarm with a POST request. On success it posts the string "0" and then sends a
     * usage report.
     */
    public void edit_store_alarm(NameValueUtils params) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post("0");
                    // The report is sent only after a successful edit, never on failure, and it
                    // comes after the EventBus post.
                    UploadReportLogUtils.getInstance().reportLog("1013", "1005");
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request request = httpRequest.createGsonRequestByPost(FigureCommon.edit_store_alarm(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Creates a store alarm with a POST request. It posts the same "0" string as the edit method,
     * so a subscriber cannot tell from the event alone which of the two calls succeeded.
     */
    public void set_store_alarm(NameValueUtils params) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post("0");
                    // Uses the same first report argument as the edit method but a different
                    // second one, which keeps the two actions apart in the usage log.
                    UploadReportLogUtils.getInstance().reportLog("1013", "1002");
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request request = httpRequest.createGsonRequestByPost(FigureCommon.set_store_alarm(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches alarm counts with a GET request. Unlike the list methods, it passes the params map
     * to the request builder instead of appending a query string to the URL.
     */
    public void alarm_count(NameValueUtils params) {
        HttpRequest<FigureCountEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<FigureCountEntity>() {
            @Override
            public void onRequestSuccess(FigureCountEntity response) {
                if (response.getCode().equals("0")) {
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
        Request request = httpRequest.createGsonRequestByGet(FigureCommon.alarm_count(), params.params, null, new TypeToken<FigureCountEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Callback variant of the count request. Results go only to the listener, never to the
     * EventBus.
     */
    public void alarm_count(NameValueUtils params, final BaseIF<FigureCountEntity> listener) {
        HttpRequest<FigureCountEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<FigureCountEntity>() {
            @Override
            public void onRequestSuccess(FigureCountEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    // A null response is routed through onRequestFailed(null), so the listener
                    // gets onFailed(null). The outcome matches the alarm_list overload, but here
                    // it passes through the listener method.
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request request = httpRequest.createGsonRequestByGet(FigureCommon.alarm_count(), params.params, null, new TypeToken<FigureCountEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * 处置预警
     */
    public void alarm_deal(NameValueUtils params) {
        // Posts the server's BaseEntity itself on success, so subscribers receive the generic
        // response type rather than a request-specific entity.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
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
        Request request = httpRequest.createGsonRequestByPost(FigureCommon.alarm_deal(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Requests weather data with a POST request, even though it only reads data, and publishes a
     * FigureWeatherEntity.
     */
    public void weather(NameValueUtils params) {
        HttpRequest<FigureWeatherEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<FigureWeatherEntity>() {
            @Override
            public void onRequestSuccess(FigureWeatherEntity response) {
                if (response.getCode().equals("0")) {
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
        Request request = httpRequest.createGsonRequestByPost(FigureCommon.weather(), params.params, null, new TypeToken<FigureWeatherEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }


    /**
     * params is final because the success handler reads it again after the server replies.
     */
    public void status_store_alarm(final NameValueUtils params) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (response.getCode().equals("0")) {
                    // Echoes back the plan_status value the caller sent rather than anything from
                    // the response. The value is read from the map when the reply arrives, so the
                    // caller must include that key and should not change the map while the request
                    // is in flight.
                    EventBus.getDefault().post(params.params.get("plan_status"));
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
        Request request = httpRequest.createGsonRequestByPost(FigureCommon.status_store_alarm(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches a single alarm plan with a POST request and publishes a FigureSingleEntity.
     */
    public void alarm_plan(NameValueUtils params) {
        HttpRequest<FigureSingleEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<FigureSingleEntity>() {
            @Override
            public void onRequestSuccess(FigureSingleEntity response) {
                if (response.getCode().equals("0")) {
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
        Request request = httpRequest.createGsonRequestByPost(FigureCommon.alarm_plan(), params.params, null, new TypeToken<FigureSingleEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }


    /**
     * Fetches alarm details with a GET request and reports to the given IFigureAlarm callback
     * instead of the EventBus. On a non-"0" code, onFigureAlarmFailed receives the server's code
     * and message.
     */
    public void queryAlarmDetail(NameValueUtils params, final IFigureAlarm<FigureAlarmDetailEntity> callback) {
        HttpRequest<FigureAlarmDetailEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<FigureAlarmDetailEntity>() {
            @Override
            public void onRequestSuccess(FigureAlarmDetailEntity response) {
                if (response.getCode().equals("0")) {
                    callback.onFigureAlarmSuccess(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                callback.onFigureAlarmFailed(volleyEntity);
            }
        });
        Request request = httpRequest.createGsonRequestByGet(FigureCommon.alarmDetailURL() + params.toString(false), new TypeToken<FigureAlarmDetailEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    public static final int Deal_Disposal = 0;// 处置
    public static final int Deal_Event = 1;// 事件

    /**
     * 获取预警处置结果详细，包括事件
     */
    public void alarm_deal_content(NameValueUtils params) {
        // Sends a GET request and publishes the resulting FigureDealEntity on the EventBus, or a
        // VolleyEntity on failure.
        HttpRequest<FigureDealEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<FigureDealEntity>() {
            @Override
            public void onRequestSuccess(FigureDealEntity response) {
                if (response.getCode().equals("0")) {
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
        Request request = httpRequest.createGsonRequestByGet(FigureCommon.alarm_deal_content() + params.toString(false), new TypeToken<FigureDealEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Takes no parameters, and the request URL is exactly the FigureCommon value.
     */
    public void visible_plan_stores() {
        HttpRequest<FigureStoreEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<FigureStoreEntity>() {
            @Override
            public void onRequestSuccess(FigureStoreEntity response) {
                if (response.getCode().equals("0")) {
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
        Request request = httpRequest.createGsonRequestByGet(FigureCommon.visible_plan_stores(), new TypeToken<FigureStoreEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Checks for existing alarms with a GET request built from the given parameters.
     */
    public void getHadAlarm(NameValueUtils name) {
        HttpRequest<FigureHadAlarmEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<FigureHadAlarmEntity>() {
            @Override
            public void onRequestSuccess(FigureHadAlarmEntity response) {
                if (response.getCode().equals("0")) {
                    EventBus.getDefault().post(response);
                } else {
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // On failure this posts a new, empty FigureHadAlarmEntity instead of a
                // VolleyEntity. Subscribers therefore receive the same type on success and on
                // failure and must tell them apart by its contents, and the server's code and
                // message are lost.
                EventBus.getDefault().post(new FigureHadAlarmEntity());
            }
        });
        Request request = httpRequest.createGsonRequestByGet(FigureCommon.getHadAlarm() + name.toString(false), new TypeToken<FigureHadAlarmEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }
}
