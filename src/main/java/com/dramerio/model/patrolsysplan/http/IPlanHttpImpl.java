/*
 * Sends the plan module's HTTP calls through Volley and reports results back by numeric code. Each
 * method wraps the caller's OnRequestListener in an HttpRequest.RequestListener and builds its URL
 * with the shared HttpUrlBuilder instance. It then creates a Gson request that parses the response
 * into the type captured by a TypeToken, tags it, and adds it to the request queue owned by
 * HttpManager. Methods return as soon as the request is queued, and the outcome arrives later
 * through the listener. Only addPlan and requestDelImg POST a form body; every other call is a GET
 * carrying all its data in the URL.
 */
package com.dramerio.model.patrolsysplan.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.patrolsysplan.http.entity.AttributeEntity;
import com.dramerio.model.patrolsysplan.http.entity.IntelligentEntity;
import com.dramerio.model.patrolsysplan.http.entity.PicsEventEntity;
import com.dramerio.model.patrolsysplan.http.entity.PicsListEntity;
import com.dramerio.model.patrolsysplan.http.entity.PlanAddEntity;
import com.dramerio.model.patrolsysplan.http.entity.PlanListEntity;
import com.dramerio.model.patrolsysplan.http.entity.RoleListEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Every call builds an HttpRequest whose listener forwards the result with a fixed code. It also
 * tags the queued request with the same code so cancelRequestCode can find it. Codes: 32 addPlan,
 * 33 roles, 34 attributes, 35 plan list, 36 picture list, 37 start, 38 close, 39 delete, 40
 * addEvent, 41 picture events, 42 picture delete, 124 intelligent list. A new call needs an unused
 * code, or listeners and cancels cannot tell the requests apart.
 */
public class IPlanHttpImpl implements IPlanHttpDao {

    @Override
    public void cancelRequestCode(int code) {
        // Cancels every queued request whose tag equals code, compared by value.
        HttpManager.getInstance().cancelRequestCode(code);
    }

    /**
     * 计划增
     *
     * @param requestQuery
     * @param listener
     */
    @Override
    public void addPlan(Map<String, String> requestQuery, final OnRequestListener<PlanAddEntity> listener) {
        // The anonymous listener closes over the caller's listener, which is why that parameter is
        // final.
        HttpRequest<PlanAddEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<PlanAddEntity>() {
            @Override
            public void onRequestSuccess(PlanAddEntity data) {
                // Each callback checks for null, so a caller may pass no listener and the result
                // is then dropped.
                if (listener != null) {
                    listener.onRequestSuccess(32, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                // Failures are forwarded with the same code as success, so one listener can handle
                // both outcomes of a given call.
                if (listener != null) {
                    listener.onRequestFailed(32, entity);

                }
            }
        });

        // Passing null makes builderUrl skip its loop, so the URL holds only the common pairs; the
        // plan fields travel in the POST body instead.
        String url = HttpUrlBuilder.getInstance().builderUrl(null, ComParams.URL.URL_PLAN_ADD);
        // The anonymous TypeToken subclass keeps the generic type at run time, so Gson knows to
        // build a PlanAddEntity.
        Request<PlanAddEntity> planAddEntityRequest = httpRequest.createGsonRequestByPost(url, requestQuery, null,
                new TypeToken<PlanAddEntity>() {
                });
        // The tag is set before the request is queued, so cancelRequestCode(32) can match it while
        // it waits.
        planAddEntityRequest.setTag(32);
        // Adding to the queue is what dispatches the request; until then nothing is sent and
        // neither callback can fire.
        HttpManager.getInstance().getRequestQueue().add(planAddEntityRequest);
    }

    /*************
     * 角色列表
     *************/
    @Override
    public void getRoleList(final OnRequestListener<RoleListEntity> listener) {
        // The codes let one listener object serve several calls, telling role results (33) from
        // attribute results (34) by the first argument.
        HttpRequest<RoleListEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<RoleListEntity>() {
            @Override
            public void onRequestSuccess(RoleListEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(33, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(33, entity);
                }
            }
        });
        // An empty map has the same effect as null in builderUrl; the three-argument overload
        // sends this request to HOSTURL_BASE.
        String url = HttpUrlBuilder.getInstance().builderUrl(new HashMap<String, String>(), ComParams.URL.HOSTURL_BASE, ComParams.URL.URL_getRoleList);
        // The GET passes null where addPlan passed its form fields.
        Request<RoleListEntity> planRoleEntityRequest = httpRequest.createGsonRequestByGet(url, null, null,
                new TypeToken<RoleListEntity>() {
                });
        planRoleEntityRequest.setTag(33);
        HttpManager.getInstance().getRequestQueue().add(planRoleEntityRequest);
    }

    /*************
     * 属性列表
     *************/
    @Override
    public void getAttriList(final OnRequestListener<AttributeEntity> listener) {
        HttpRequest<AttributeEntity> httpRequest = new HttpRequest<>(new HttpRequest.RequestListener<AttributeEntity>() {
            @Override
            public void onRequestSuccess(AttributeEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(34, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(34, entity);
                }
            }
        });
        // Same pattern as getRoleList, with the attribute action on HOSTURL_BASE and code 34.
        String url = HttpUrlBuilder.getInstance().builderUrl(new HashMap<String, String>(), ComParams.URL.HOSTURL_BASE, ComParams.URL.URL_getAttriList);
        Request<AttributeEntity> planAttributeEntityRequest = httpRequest.createGsonRequestByGet(url, null, null,
                new TypeToken<AttributeEntity>() {
                });
        planAttributeEntityRequest.setTag(34);
        HttpManager.getInstance().getRequestQueue().add(planAttributeEntityRequest);
    }


    /**
     * 新增事件
     */
    @Override
    public void addEvent(Map<String, String> requestQuery, final OnRequestListener<BaseEntity> listener) {
        // addEvent reports to the same BaseEntity listener type as start, close, delete and
        // picture delete, so code 40 is what tells its results apart.
        HttpRequest<BaseEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(40, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(40, entity);
                }
            }
        });
        // Unlike addPlan, the event fields go into the query string, because this call is a GET
        // and the caller's map is handed to builderUrl.
        String url = HttpUrlBuilder.getInstance().builderUrl(requestQuery, ComParams.URL.HOSTURL_BASE, ComParams.URL.URL_AddEvent);
        Request<BaseEntity> baseEntityRequest = httpRequest.createGsonRequestByGet(url, null, null,
                new TypeToken<BaseEntity>() {
                });
        baseEntityRequest.setTag(40);
        HttpManager.getInstance().getRequestQueue().add(baseEntityRequest);
    }


    /**
     * 计划列表
     *
     * @param listener
     */
    @Override
    public void planList(final OnRequestListener<PlanListEntity> listener) {
        HttpRequest<PlanListEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<PlanListEntity>() {
            @Override
            public void onRequestSuccess(PlanListEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(35, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(35, entity);
                }
            }
        });
        // The plan list needs no arguments; only the common pairs and the token are in the URL.
        String url = HttpUrlBuilder.getInstance().builderUrlPlanList();
        Request<PlanListEntity> planListEntityRequest = httpRequest.createGsonRequestByGet(url, null, null,
                new TypeToken<PlanListEntity>() {
                });
        planListEntityRequest.setTag(35);
        HttpManager.getInstance().getRequestQueue().add(planListEntityRequest);
    }

    /**
     * 图片列表
     *
     * @param planID
     * @param ID
     * @param limit
     * @param listener
     */
    @Override
    public void picsList(String planID, String ID, String limit, final OnRequestListener<PicsListEntity> listener) {
        // Both success and failure carry code 36, the same value the request is tagged with below.
        HttpRequest<PicsListEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<PicsListEntity>() {
            @Override
            public void onRequestSuccess(PicsListEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(36, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(36, entity);
                }
            }
        });
        // planID, ID and limit are passed through unchanged as plan_id, id and limit.
        String url = HttpUrlBuilder.getInstance().builderUrlPicsList(planID, ID, limit);
        Request<PicsListEntity> picsListEntityRequest = httpRequest.createGsonRequestByGet(url, null, null,
                new TypeToken<PicsListEntity>() {
                });
        picsListEntityRequest.setTag(36);
        HttpManager.getInstance().getRequestQueue().add(picsListEntityRequest);
    }

    @Override
    public void startPlan(String planID, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(37, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(37, entity);
                }
            }
        });
        // startPlan, closePlan and deletePlan differ only in the action path and the code; each is
        // a GET carrying plan_id.
        String url = HttpUrlBuilder.getInstance().builderUrlPlanStart(planID);
        Request<BaseEntity> picsInfoRequest = httpRequest.createGsonRequestByGet(url, null, null,
                new TypeToken<BaseEntity>() {
                });
        picsInfoRequest.setTag(37);
        HttpManager.getInstance().getRequestQueue().add(picsInfoRequest);
    }

    @Override
    public void closePlan(String planID, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(38, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(38, entity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlPlanClose(planID);
        Request<BaseEntity> picsInfoRequest = httpRequest.createGsonRequestByGet(url, null, null,
                new TypeToken<BaseEntity>() {
                });
        picsInfoRequest.setTag(38);
        // Code 38 keeps close results apart from start (37) and delete (39), which share the
        // BaseEntity type.
        HttpManager.getInstance().getRequestQueue().add(picsInfoRequest);
    }

    @Override
    public void deletePlan(String planID, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(39, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(39, entity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlPlanDelete(planID);
        Request<BaseEntity> picsInfoRequest = httpRequest.createGsonRequestByGet(url, null, null,
                new TypeToken<BaseEntity>() {
                });
        picsInfoRequest.setTag(39);
        HttpManager.getInstance().getRequestQueue().add(picsInfoRequest);
    }


    /**
     * 图片对应事件
     *
     * @param picID
     * @param listener
     */
    @Override
    public void picsEvent(String picID, final OnRequestListener<PicsEventEntity> listener) {
        HttpRequest<PicsEventEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<PicsEventEntity>() {
            @Override
            public void onRequestSuccess(PicsEventEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(41, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(41, entity);
                }
            }
        });
        // The picture id is sent as pic_id to HOSTURL_BASE.
        String url = HttpUrlBuilder.getInstance().builderUrlPicEvent(picID);
        Request<PicsEventEntity> picEventRequest = httpRequest.createGsonRequestByGet(url, null, null,
                new TypeToken<PicsEventEntity>() {
                });
        picEventRequest.setTag(41);
        HttpManager.getInstance().getRequestQueue().add(picEventRequest);
    }


    /**
     * 智能抓取列表
     */
    @Override
    public void picsIntelligent(String planID, String id, String page, String limit, final OnRequestListener<IntelligentEntity> listener) {
        // page and limit become page_size and page_limit in the URL built below.
        HttpRequest<IntelligentEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<IntelligentEntity>() {
            @Override
            public void onRequestSuccess(IntelligentEntity data) {
                if (listener != null) {
                    // 124 lies outside the 32 to 42 range used by the other calls in this class.
                    listener.onRequestSuccess(124, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(124, entity);
                }
            }
        });
        // This URL uses the token from AppMgrUtils rather than CPlanManager.
        String url = HttpUrlBuilder.getInstance().builderUrlIntelligentList(planID, id, page, limit);
        Request<IntelligentEntity> picsIntelligentRequest = httpRequest.createGsonRequestByGet(url, null, null,
                new TypeToken<IntelligentEntity>() {
                });
        // Tag 124 matches the code passed to the listener, so cancelRequestCode(124) reaches only
        // this call's requests.
        picsIntelligentRequest.setTag(124);
        HttpManager.getInstance().getRequestQueue().add(picsIntelligentRequest);
    }

    @Override
    public void requestDelImg(final String planID, final String imgIds, final OnRequestListener<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity data) {
                if (listener != null) {
                    listener.onRequestSuccess(42, data);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onRequestFailed(42, entity);
                }
            }
        });
        // builderPlanUrlPictureDel adds only common pairs, so both ids below must go in the body.
        String url = HttpUrlBuilder.getInstance().builderPlanUrlPictureDel();
        Map<String, String> requestQuery = new HashMap<>();
        requestQuery.put(ComParams.KEY.PLAN_ID, planID);
        // imgIds is sent as one string under ids; any joining of several ids is left to the
        // caller.
        requestQuery.put(ComParams.KEY.PLAN_IMG_IDS, imgIds);
        Request<BaseEntity> entityRequest = httpRequest.createGsonRequestByPost(url, requestQuery, null,
                new TypeToken<BaseEntity>() {
                });
        // Tagged with the code given to the listener, so cancelRequestCode(42) reaches it.
        entityRequest.setTag(42);
        // Queued last, after the tag is set, as in every other call here.
        HttpManager.getInstance().getRequestQueue().add(entityRequest);
    }


}
