/*
 * Sends GET requests to the inspection endpoints and hands each Gson-parsed reply either to a
 * caller's BaseIF listener or, when none is given, to the default EventBus. Most methods go
 * through the private get helper, which appends the params to an InspectCommon.getInspectURL
 * address, treats code "0" as success and turns anything else into a VolleyEntity failure. The two
 * home-data methods build the same kind of request inline with their own URL helpers. planListData
 * fans out one request per plan id and joins them with a shared counter, and the plan-change
 * methods forward to the InspectManager in the inspect package.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect;

import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.AIInspectBean;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.ALLNotInspectBean;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.EventPropertyEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectDataEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectHomeDataEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectHomeExceedDataEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectFinishBean;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectImgCountEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectPlanDetailEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectPlanListEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectSearchConditionEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.PointNameListEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.QueryImgListEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.SeriousEventPropertyEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.TimeOutBean;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.UnqualifiedBean;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;

public class InspectManager {
    /**
     * Created lazily by getInstance; the private constructor leaves getInstance as the only way to
     * obtain one.
     */
    private static InspectManager instance = null;

    private InspectManager() {
    }

    /**
     * The unlocked null test skips the lock once the instance exists; the second test inside the
     * lock stops two threads that both saw null from each creating one.
     */
    public static InspectManager getInstance() {
        if (instance == null) {
            synchronized (InspectManager.class) {
                if (instance == null)
                    instance = new InspectManager();
            }
        }
        return instance;
    }

    /**
     * The day strings are widened to whole days by appending 00:00:00 and 23:59:59; both bounds
     * are always sent, so a null argument becomes the text "null 00:00:00".
     */
    public void requestInspectHomeData(String starttime, String endtime, final BaseIF<InspectHomeDataEntity> listenr) {
        NameValueUtils params= new NameValueUtils();
        params.put("start_time",starttime+" 00:00:00");
        params.put("end_time",endtime+" 23:59:59");


        HttpRequest requestHttpRequest = new HttpRequest(new HttpRequest.RequestListener<InspectHomeDataEntity>() {
            @Override
            public void onRequestSuccess(InspectHomeDataEntity response) {
                // A null response is dropped: neither onSuccess nor onFailed reaches the listener.
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listenr.onSuccess(response);
                    }else {
                        // Non-zero codes are wrapped with the server message and routed through
                        // onRequestFailed, so the listener sees them as ordinary failures.
                        VolleyEntity volleyEntity = new VolleyEntity(response.getCode(),response.getMsg());
                        onRequestFailed(volleyEntity);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listenr.onFailed(volleyEntity);
            }
        });
        // The query built from params is appended to whatever getInspectHomeDataURL returns.
        Request<InspectHomeDataEntity> get = requestHttpRequest.createGsonRequestByGet(InspectCommon.getInspectHomeDataURL()+ params.toString(false), new TypeToken<InspectHomeDataEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(get);
    }

    /**
     * Unlike requestInspectHomeData, a null or empty bound is left out instead of sent; for
     * example an empty starttime with a given endtime sends only end_time.
     */
    public void requestInspectHomeExceedData(String starttime, String endtime, final BaseIF<InspectHomeExceedDataEntity> listenr) {
        NameValueUtils params= new NameValueUtils();
        if(!TextUtils.isEmpty(starttime)) {
            params.put("start_time", starttime + " 00:00:00");
        }
        if(!TextUtils.isEmpty(endtime)) {
            params.put("end_time", endtime + " 23:59:59");
        }

        HttpRequest requestHttpRequest = new HttpRequest(new HttpRequest.RequestListener<InspectHomeExceedDataEntity>() {
            @Override
            public void onRequestSuccess(InspectHomeExceedDataEntity response) {
                if (response != null) {
                    if (response.getCode().equals("0")) {
                        listenr.onSuccess(response);
                    }else {
                        VolleyEntity volleyEntity = new VolleyEntity(response.getCode(),response.getMsg());
                        onRequestFailed(volleyEntity);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listenr.onFailed(volleyEntity);
            }
        });
        Request<InspectHomeExceedDataEntity> get = requestHttpRequest.createGsonRequestByGet(InspectCommon.getInspectHomeExceedDataURL()+ params.toString(false), new TypeToken<InspectHomeExceedDataEntity>(){});
        HttpManager.getInstance().getRequestQueue().add(get);
    }

    /** 点检计划列表（按页、状态筛选），结果发到 EventBus：InspectEntity，失败时 VolleyEntity */
    public void planList(NameValueUtils params) {
        get(InspectCommon.API.URL_GET_PLAN_LIST, params, new TypeToken<InspectEntity>() {
        }, null);
    }

    /** 各计划的未处理、超期、不合格数：每个计划一次请求，都回来后交出成功的那些 */
    public void planListData(ArrayList<String> planIds, final BaseIF<ArrayList<InspectDataEntity>> listener) {
        final ArrayList<InspectDataEntity> results = new ArrayList<>();
        // One-element array so the anonymous callbacks can all decrement one count; it starts at
        // the number of ids, duplicates included, since each id sends its own request.
        final int[] left = {planIds.size()};
        // With no ids no reply would ever arrive to reach zero, so the empty list is reported at
        // once.
        if (planIds.isEmpty()) {
            listener.onSuccess(results);
            return;
        }
        // Results are added as replies arrive, so their order follows reply order, not the order
        // of planIds.
        for (String planId : planIds) {
            NameValueUtils params = new NameValueUtils();
            params.put("plan_id", planId);
            get(InspectCommon.API.URL_GET_PLAN_DATA, params, new TypeToken<InspectDataEntity>() {
            }, new BaseIF<InspectDataEntity>() {
                @Override
                public void onSuccess(InspectDataEntity entity) {
                    // Each successful reply is added before done so the final list includes it.
                    results.add(entity);
                    done();
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    // A failed plan only counts down: it is missing from the results and
                    // listener.onFailed is never called for it.
                    done();
                }

                private void done() {
                    // The reply that brings the count to zero delivers the list; for example three
                    // ids with one failure yield a list of two entries after the third reply.
                    if (--left[0] == 0) {
                        listener.onSuccess(results);
                    }
                }
            });
        }
    }

    /**
     * Passing a null listener sends the result or failure to EventBus instead, as get does.
     */
    public void requestInspectPointNamelist(NameValueUtils params, BaseIF<PointNameListEntity> listener) {
        get(InspectCommon.API.URL_GET_POINT_NAME_LIST, params, new TypeToken<PointNameListEntity>() {
        }, listener);
    }

    /**
     * 计划的点检图片，结果按 params 的筛选包好发到 EventBus：smart_status 1 为智能抓拍（AIInspectBean），
     * 未处理且超期为 TimeOutBean，未处理为 ALLNotInspectBean，已处理且不合格为 UnqualifiedBean，已处理为
     * InspectFinishBean；失败时 VolleyEntity
     */
    public void requestInspectImgList(final NameValueUtils params, int requestType) {
        get(InspectCommon.API.URL_GET_PIC_LIST, params, new TypeToken<QueryImgListEntity>() {
        }, new BaseIF<QueryImgListEntity>() {
            @Override
            public void onSuccess(QueryImgListEntity list) {
                // A missing value becomes the string "null" through String.valueOf, which matches
                // none of the "0" checks below.
                String handle = String.valueOf(params.params.get("handle_status"));
                Object bean;
                // Order matters: smart_status "1" wins over every other filter, and exceed_status
                // is only consulted when handle_status is "0"; for example handle 0 with exceed 1
                // gives TimeOutBean, handle 0 alone gives ALLNotInspectBean.
                if ("1".equals(String.valueOf(params.params.get("smart_status")))) {
                    AIInspectBean b = new AIInspectBean();
                    b.queryImgListEntity = list;
                    bean = b;
                } else if ("0".equals(handle) && "1".equals(String.valueOf(params.params.get("exceed_status")))) {
                    TimeOutBean b = new TimeOutBean();
                    b.queryImgListEntity = list;
                    bean = b;
                } else if ("0".equals(handle)) {
                    ALLNotInspectBean b = new ALLNotInspectBean();
                    b.queryImgListEntity = list;
                    bean = b;
                } else if ("0".equals(String.valueOf(params.params.get("ok_status")))) {
                    UnqualifiedBean b = new UnqualifiedBean();
                    b.queryImgListEntity = list;
                    bean = b;
                } else {
                    InspectFinishBean b = new InspectFinishBean();
                    b.queryImgListEntity = list;
                    bean = b;
                }
                // Each successful reply posts exactly one bean, carrying the reply in its
                // queryImgListEntity field.
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
    }

    /** 各页的图片数，结果 InspectImgCountEntity 发到 EventBus */
    public void requestInspectImgCount(NameValueUtils params) {
        get(InspectCommon.API.URL_GET_PIC_COUNT, params, new TypeToken<InspectImgCountEntity>() {
        }, null);
    }

    /** 计划的门店、点位和点检人，结果 InspectSearchConditionEntity 发到 EventBus */
    public void requestSearchInspectCondition(NameValueUtils params) {
        get(InspectCommon.API.URL_GET_SEARCH_CONDITION, params, new TypeToken<InspectSearchConditionEntity>() {
        }, null);
    }

    /** 不合格项分类，EventPropertyCategories 发到 EventBus */
    public void eventProperty(NameValueUtils params) {
        get(InspectCommon.API.URL_GET_EVENT_PROPERTY, params, new TypeToken<EventPropertyEntity>() {
        }, new BaseIF<EventPropertyEntity>() {
            @Override
            public void onSuccess(EventPropertyEntity entity) {
                // When getData is null nothing is posted at all, neither data nor a failure.
                if (entity.getData() != null) {
                    EventBus.getDefault().post(entity.getData());
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        });
    }

    /** 严重不合格项，SeriousEventPropertyEntity 发到 EventBus */
    public void eventSeriousProperty(NameValueUtils params) {
        get(InspectCommon.API.URL_GET_EVENT_SERIOUS_PROPERTY, params, new TypeToken<SeriousEventPropertyEntity>() {
        }, null);
    }

    /** 处理一张点检图片（合格、不合格及其项目） */
    public void picHandle(NameValueUtils params, BaseIF<BaseEntity> listener) {
        get(InspectCommon.API.URL_PIC_HANDLE, params, new TypeToken<BaseEntity>() {
        }, listener);
    }

    /** 任务管理列表（分页） */
    public void requestInspectPlanList(NameValueUtils params, BaseIF<InspectPlanListEntity> listener) {
        get(InspectCommon.API.URL_GET_PLAN_MANAGE_LIST, params, new TypeToken<InspectPlanListEntity>() {
        }, listener);
    }

    /** 任务详情 */
    public void requestInspectPlanDetail(NameValueUtils params, BaseIF<InspectPlanDetailEntity> listener) {
        get(InspectCommon.API.URL_GET_PLAN_DETAIL, params, new TypeToken<InspectPlanDetailEntity>() {
        }, listener);
    }

    /** 启用、停用、删除、新建、修改任务：即普通点检任务的这些请求 */
    public void requestInspectOpenPlan(NameValueUtils params, BaseIF<BaseEntity> listener) {
        // Forwarded with false as the extra argument; the reply reaches the listener passed in
        // here.
        com.dramerio.model.thridpart.http.manager.inspect.InspectManager.getInstance().requestInspectOpenPlan(params, false, listener);
    }

    public void requestInspectClosePlan(NameValueUtils params, BaseIF<BaseEntity> listener) {
        com.dramerio.model.thridpart.http.manager.inspect.InspectManager.getInstance().requestInspectClosePlan(params, false, listener);
    }

    public void requestInspectDeletePlan(NameValueUtils params, BaseIF<BaseEntity> listener) {
        com.dramerio.model.thridpart.http.manager.inspect.InspectManager.getInstance().requestInspectDeletePlan(params, false, listener);
    }

    public void requestAddInspectPlan(NameValueUtils params, BaseIF<BaseEntity> listener) {
        // Adding and editing use that manager's Ptdj methods, which take no extra flag.
        com.dramerio.model.thridpart.http.manager.inspect.InspectManager.getInstance().requestInspectAddPtdjPlan(params, listener);
    }

    public void requestEditInspectPlan(NameValueUtils params, BaseIF<BaseEntity> listener) {
        com.dramerio.model.thridpart.http.manager.inspect.InspectManager.getInstance().requestInspectUpdatePtdjPlan(params, listener);
    }

    /**
     * GET api 带上 params；code "0" 交给 listener，其余当失败。listener 为空时结果（或失败的
     * VolleyEntity）发到 EventBus
     */
    private <T extends BaseEntity> void get(String api, NameValueUtils params, TypeToken<T> type, final BaseIF<T> listener) {
        // Shared by every endpoint method here; the listener decides whether results go to a
        // callback or to EventBus, for failures as well as successes.
        HttpRequest<T> request = new HttpRequest<T>(new HttpRequest.RequestListener<T>() {
            @Override
            public void onRequestSuccess(T response) {
                // Success needs a non-null reply whose code is exactly "0"; calling equals on the
                // literal makes a null code count as failure.
                if (response != null && "0".equals(response.getCode())) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    } else {
                        EventBus.getDefault().post(response);
                    }
                } else {
                    // A null reply becomes a VolleyEntity built from an empty string; otherwise
                    // the server code and message are kept.
                    onRequestFailed(response == null ? new VolleyEntity("") : new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                } else {
                    EventBus.getDefault().post(volleyEntity);
                }
            }
        });
        // Every path here goes through getInspectURL, so each request is built with "2"; the
        // params are appended to that URL.
        HttpManager.getInstance().getRequestQueue().add(request.createGsonRequestByGet(InspectCommon.getInspectURL(api) + params.toString(false), type));
    }
}
