/*
 * Sends the inspection screens' requests to the back end as asynchronous Volley calls, reached
 * through one lazily created shared instance. Apart from getInstance and getPostNameValueUtils,
 * each public method either builds an HttpRequest around an anonymous listener, picks a URL from
 * InspectComm, creates a Gson-parsed GET or POST request and adds it to the queue from
 * HttpManager, or forwards to an overload that does. When a parsed response arrives, the anonymous
 * listener passes an entity whose code is "0" to the caller's onSuccess and turns a non-zero code
 * or a null body into a VolleyEntity for onFailed; requestInspectYzwAllTime skips the code check.
 * The plan add, update, open, close and delete methods also send a pair of report codes through
 * UploadReportLogUtils after a successful callback. The class keeps no per-request state, so calls
 * are independent and may overlap.
 */
package com.dramerio.model.thridpart.http.manager.inspect;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectContentEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDeviceYzwEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDeviceYzwTimeEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDjsjSearchJcxListEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDjsjSearchModelListEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDjsjSearchRenwuListEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDjsjSearchZxrListEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectOperatorSortEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectOperatorStatisticEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPtRenwuDetailEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPtdjListEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPtdjPicListEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectStoresStatisticEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedItemsSort;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedStoresSort;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUserStoreEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZnRenwuDetailEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZndjListEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZndjModelEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZndjPicListEntity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.reportLog.UploadReportLogUtils;

/**
 * Holds only the singleton reference. Every request method returns as soon as the request is
 * queued, so results arrive only through the BaseIF passed in, and a caller that waits on several
 * results must track them itself.
 */
public class InspectManager {

    /**
     * Lazy creation under the class lock: without synchronized, two threads making the first call
     * at the same moment could each see null and build separate objects. Every later call still
     * takes the lock before it returns the stored instance.
     */
    public static synchronized InspectManager getInstance() {
        if (instance == null) {
            instance = new InspectManager();
        }
        return instance;
    }

    /**
     * Written only by getInstance, under its lock. Declared after the method, which Java allows
     * for fields.
     */
    private static InspectManager instance;

    /**
     * POSTs the caller's params unchanged to the close-plan URL; no token or platform fields are
     * added here, so the caller must include whatever the endpoint needs. isZndj does not change
     * the request; it only selects which second report code follows "1006" after a successful
     * reply, "1004" when true and "1009" when false.
     */
    public void requestInspectClosePlan(NameValueUtils params, final boolean isZndj, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity baseEntity) {
                // A null entity means nothing could be parsed into a BaseEntity, so it is treated
                // as a failure further down rather than passed to the caller.
                if (null != baseEntity) {
                    // The server marks success with the string code "0"; any other code, even one
                    // that is well formed, ends up in onFailed.
                    if (baseEntity.getCode().equals("0")) {
                        // The caller's callback runs first and the report follows, so the report
                        // is sent only after onSuccess returns normally; if the callback throws,
                        // the report line is never reached.
                        listener.onSuccess(baseEntity);
                        if (isZndj) {
                            UploadReportLogUtils.getInstance().reportLog("1006", "1004");
                        } else {
                            UploadReportLogUtils.getInstance().reportLog("1006", "1009");
                        }
                    } else {
                        // Routes a server-side rejection through this listener's own
                        // onRequestFailed, so the caller has one onFailed path that covers both
                        // transport errors and error codes, here carrying the server's code and
                        // message.
                        onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    }
                } else {
                    // A null body gives a VolleyEntity with null code and message, so the caller's
                    // onFailed must cope with both being null.
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // Forwards every failure, from Volley or from the checks above, to the caller's
                // listener unchanged.
                listener.onFailed(volleyEntity);
            }
        });
        // The params map from NameValueUtils becomes the POST form body, and the third argument is
        // passed as null. The TypeToken is an anonymous subclass so that Gson can see the full
        // target type at run time. The local name mentions a list but holds the close request.
        Request<BaseEntity> requestPtdjplanlist = httpRequest.createGsonRequestByPost(InspectComm.inspectClosePlanUrl(), params.params, null,
                new TypeToken<BaseEntity>() {
                });
        // Nothing goes out until the request is added to the shared queue; after this the method
        // returns and the response is handled later by the listener above.
        HttpManager.getInstance().getRequestQueue().add(requestPtdjplanlist);
    }

    /**
     * Same flow as closing a plan, but it posts to the open-plan URL. On success the report pair
     * is "1006" with "1003" when isZndj is true, or with "1008" when it is false.
     */
    public void requestInspectOpenPlan(NameValueUtils params, final boolean isZndj, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity baseEntity) {
                if (null != baseEntity) {
                    if (baseEntity.getCode().equals("0")) {
                        listener.onSuccess(baseEntity);
                        if (isZndj) {
                            // The report is sent only on the "0" branch, so a failed open never
                            // reaches UploadReportLogUtils.
                            UploadReportLogUtils.getInstance().reportLog("1006", "1003");
                        } else {
                            UploadReportLogUtils.getInstance().reportLog("1006", "1008");
                        }
                    } else {
                        onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // Same POST shape as the other plan actions: the caller's map is the body and only the URL
        // getter differs.
        Request<BaseEntity> requestPtdjplanlist = httpRequest.createGsonRequestByPost(InspectComm.inspectOpenPlanUrl(), params.params, null,
                new TypeToken<BaseEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(requestPtdjplanlist);
    }

    /**
     * Deletes a plan through the delete-plan URL. The request and the success/failure routing
     * match the close and open methods; only the report codes differ: "1005" when isZndj is true,
     * "1010" when it is false.
     */
    public void requestInspectDeletePlan(NameValueUtils params, final boolean isZndj, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity baseEntity) {
                if (null != baseEntity) {
                    if (baseEntity.getCode().equals("0")) {
                        listener.onSuccess(baseEntity);
                        if (isZndj) {
                            // As with the other plan actions, logging follows onSuccess, so it
                            // does not delay the caller's callback.
                            UploadReportLogUtils.getInstance().reportLog("1006", "1005");
                        } else {
                            UploadReportLogUtils.getInstance().reportLog("1006", "1010");
                        }
                    } else {
                        onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // The body again comes straight from params.params; this method adds no fields of its own.
        Request<BaseEntity> requestPtdjplanlist = httpRequest.createGsonRequestByPost(InspectComm.inspectDeletePlanUrl(), params.params, null,
                new TypeToken<BaseEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(requestPtdjplanlist);
    }

    /**
     * Creates a plan of the kind this URL getter names. There is no isZndj flag, so a successful
     * reply always reports "1006" with "1007".
     */
    public void requestInspectAddPtdjPlan(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity baseEntity) {
                if (null != baseEntity) {
                    if (baseEntity.getCode().equals("0")) {
                        listener.onSuccess(baseEntity);
                        // The one fixed report code for this action; it is sent only after a "0"
                        // reply and after the caller's onSuccess.
                        UploadReportLogUtils.getInstance().reportLog("1006", "1007");
                    } else {
                        onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // A POST like the other plan actions; the caller's params are the only body content.
        Request<BaseEntity> requestPtdjplanlist = httpRequest.createGsonRequestByPost(InspectComm.inspectAddPtdjPlanUrl(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestPtdjplanlist);
    }

    /**
     * The counterpart of requestInspectAddPtdjPlan with its own URL getter; after a "0" reply it
     * reports "1006" with "1002".
     */
    public void requestInspectAddZndjPlan(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity baseEntity) {
                if (null != baseEntity) {
                    if (baseEntity.getCode().equals("0")) {
                        listener.onSuccess(baseEntity);
                        UploadReportLogUtils.getInstance().reportLog("1006", "1002");
                    } else {
                        onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // Shares the POST construction used by the other plan writes; only the URL and report code
        // set it apart.
        Request<BaseEntity> requestPtdjplanlist = httpRequest.createGsonRequestByPost(InspectComm.inspectAddZndjPlanUrl(), params.params, null,
                new TypeToken<BaseEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(requestPtdjplanlist);
    }

    /**
     * Fetches a plan list by GET and parses it into InspectPtdjListEntity. Unlike the plan writes,
     * no report is sent on success; the entity is simply handed to the caller.
     */
    public void requestInspectListPtdjPlan(NameValueUtils params, final BaseIF<InspectPtdjListEntity> listener) {
        HttpRequest<InspectPtdjListEntity> httpRequest = new HttpRequest<InspectPtdjListEntity>(new HttpRequest.RequestListener<InspectPtdjListEntity>() {
            @Override
            public void onRequestSuccess(InspectPtdjListEntity baseEntity) {
                if (null != baseEntity) {
                    // The code check needs getCode from the list entity, and the method passes the
                    // whole entity through, so any paging or list fields reach the caller
                    // untouched.
                    if (baseEntity.getCode().equals("0")) {
                        listener.onSuccess(baseEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // The GET URL is the base string followed at once by the text that params.toString
        // returns; nothing is inserted between them, so any separator has to come from one of the
        // two pieces.
        String rl = InspectComm.inspectListPtdjPlanUrl() + params.toString();
        // Uses the two-argument GET overload, which takes just the full URL and the type token,
        // unlike the four-argument form used for the smart model request.
        Request<InspectPtdjListEntity> requestPtdjplanlist = httpRequest.createGsonRequestByGet(rl, new TypeToken<InspectPtdjListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestPtdjplanlist);
    }

    /**
     * The list request that parallels requestInspectListPtdjPlan, built in the same way from its
     * own URL getter, with the response parsed into InspectZndjListEntity.
     */
    public void requestInspectListZndjPlan(NameValueUtils params, final BaseIF<InspectZndjListEntity> listener) {
        HttpRequest<InspectZndjListEntity> httpRequest = new HttpRequest<InspectZndjListEntity>(new HttpRequest.RequestListener<InspectZndjListEntity>() {
            @Override
            public void onRequestSuccess(InspectZndjListEntity baseEntity) {
                if (null != baseEntity) {
                    if (baseEntity.getCode().equals("0")) {
                        listener.onSuccess(baseEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // The URL is concatenated inline here, the same base-plus-toString scheme used for the
        // other list request.
        Request<InspectZndjListEntity> requestPtdjplanlist = httpRequest.createGsonRequestByGet(InspectComm.inspectListZndjPlanUrl() + params.toString(), new TypeToken<InspectZndjListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestPtdjplanlist);
    }

    /**
     * Takes no parameters from the caller; the POST body comes entirely from getPostNameValueUtils
     * with version "1", so the token is the one AppMgrUtils holds when this runs.
     */
    public void requestInspectPlanTemplate(final BaseIF<InspectContentEntity> listener) {
        HttpRequest<InspectContentEntity> httpRequest = new HttpRequest<InspectContentEntity>(new HttpRequest.RequestListener<InspectContentEntity>() {
            @Override
            public void onRequestSuccess(InspectContentEntity inspectContentEntity) {
                if (null != inspectContentEntity) {
                    if (inspectContentEntity.getCode().equals("0")) {
                        listener.onSuccess(inspectContentEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectContentEntity.getCode(), inspectContentEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // Built on each call rather than cached, so a token that changed since an earlier request
        // is picked up here.
        NameValueUtils nameValueUtils = getPostNameValueUtils("1");
        // The body is the map inside the freshly built NameValueUtils; the reply is parsed as
        // InspectContentEntity and checked for code "0" like the others.
        Request<InspectContentEntity> requestInspectplanTemplate = httpRequest.createGsonRequestByPost(InspectComm.inspectInspectPlanTemplateUrl(), nameValueUtils.params, null,
                new TypeToken<InspectContentEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(requestInspectplanTemplate);
    }

    /**
     * Builds the common POST fields for callers that need them. For example, version "1" yields
     * token set to the current AppMgrUtils token, platform "android", source "android" and av "1".
     * Each call returns a new object that the caller may extend, as
     * requestZxrAndStoreByUseridAndStoreid does.
     */
    public NameValueUtils getPostNameValueUtils(String version) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        // Read at call time; whatever AppMgrUtils returns, null included, is stored as given.
        nameValueUtils.put("token", AppMgrUtils.getInstance().getToken());
        nameValueUtils.put("platform", "android");
        nameValueUtils.put("source", "android");
        // The only field that varies with the argument; both callers in this class pass "1".
        nameValueUtils.put("av", version);
        return nameValueUtils;
    }

    /**
     * Looks up executors and stores for the given ids. Both ids are put into the body as single
     * strings, unsplit, so a caller with several ids must already have joined them in the form the
     * endpoint expects.
     */
    public void requestZxrAndStoreByUseridAndStoreid(String s_id, String u_id, final BaseIF<InspectUserStoreEntity> listener) {
        HttpRequest<InspectUserStoreEntity> httpRequest = new HttpRequest<InspectUserStoreEntity>(new HttpRequest.RequestListener<InspectUserStoreEntity>() {
            @Override
            public void onRequestSuccess(InspectUserStoreEntity inspectUserStoreEntity) {
                if (null != inspectUserStoreEntity) {
                    if (inspectUserStoreEntity.getCode().equals("0")) {
                        listener.onSuccess(inspectUserStoreEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectUserStoreEntity.getCode(), inspectUserStoreEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // Starts from the shared token, platform and av fields, then adds the two lookup keys on
        // top.
        NameValueUtils nameValueUtils = getPostNameValueUtils("1");
        // The parameter s_id goes under the plural key store_ids, and u_id under user_ids below.
        nameValueUtils.put("store_ids", s_id);
        nameValueUtils.put("user_ids", u_id);
        // The URL comes from getDianjianExecuteUser rather than one of the inspect-named getters;
        // the reply is parsed as InspectUserStoreEntity.
        Request<InspectUserStoreEntity> requestZxrAndStoreByUseridAndStoreid = httpRequest.createGsonRequestByPost(InspectComm.getDianjianExecuteUser(), nameValueUtils.params, null,
                new TypeToken<InspectUserStoreEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(requestZxrAndStoreByUseridAndStoreid);
    }

    /**
     * Fetches the smart-model data. The caller supplies no parameters and this method adds none,
     * so the URL getter alone decides what is requested.
     */
    public void requestInspectSmartModel(final BaseIF<InspectZndjModelEntity> listener) {
        HttpRequest<InspectZndjModelEntity> httpRequest = new HttpRequest<InspectZndjModelEntity>(new HttpRequest.RequestListener<InspectZndjModelEntity>() {
            @Override
            public void onRequestSuccess(InspectZndjModelEntity inspectZndjModelEntity) {
                if (null != inspectZndjModelEntity) {
                    if (inspectZndjModelEntity.getCode().equals("0")) {
                        listener.onSuccess(inspectZndjModelEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectZndjModelEntity.getCode(), inspectZndjModelEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // This GET uses the four-argument overload with both middle arguments null, unlike the
        // two-argument form used elsewhere in the class.
        Request<InspectZndjModelEntity> requestInspectSmartModel = httpRequest.createGsonRequestByGet(InspectComm.getInspectSmartModelUrl(), null, null,
                new TypeToken<InspectZndjModelEntity>() {
                });
        HttpManager.getInstance().getRequestQueue().add(requestInspectSmartModel);
    }

    /**
     * Fetches task detail by GET from the URL that getInspectRenwuDetailUrl returns, followed by
     * the caller's params, and parses the reply into InspectPtRenwuDetailEntity.
     */
    public void requestInspectPtRenwuDetail(NameValueUtils nameValueUtils, final BaseIF<InspectPtRenwuDetailEntity> listener) {
        HttpRequest<InspectPtRenwuDetailEntity> httpRequest = new HttpRequest<InspectPtRenwuDetailEntity>(new HttpRequest.RequestListener<InspectPtRenwuDetailEntity>() {
            @Override
            public void onRequestSuccess(InspectPtRenwuDetailEntity inspectPtRenwuDetailEntity) {
                if (null != inspectPtRenwuDetailEntity) {
                    if (inspectPtRenwuDetailEntity.getCode().equals("0")) {
                        listener.onSuccess(inspectPtRenwuDetailEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectPtRenwuDetailEntity.getCode(), inspectPtRenwuDetailEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        String baseUrl = InspectComm.getInspectRenwuDetailUrl();
        // The base and the params string are joined directly, as in the list requests.
        String reqUrl = baseUrl + nameValueUtils.toString();
        Request<InspectPtRenwuDetailEntity> requestInspectPtRenwuDetail = httpRequest.createGsonRequestByGet(reqUrl, new TypeToken<InspectPtRenwuDetailEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestInspectPtRenwuDetail);
    }

    /**
     * Uses the same detail URL getter as requestInspectPtRenwuDetail; the two methods differ only
     * in the entity type Gson parses the reply into, so the params the caller passes decide which
     * record comes back.
     */
    public void requestInspectZnRenwuDetail(NameValueUtils nameValueUtils, final BaseIF<InspectZnRenwuDetailEntity> listener) {
        HttpRequest<InspectZnRenwuDetailEntity> httpRequest = new HttpRequest<InspectZnRenwuDetailEntity>(new HttpRequest.RequestListener<InspectZnRenwuDetailEntity>() {
            @Override
            public void onRequestSuccess(InspectZnRenwuDetailEntity inspectZnRenwuDetailEntity) {
                if (null != inspectZnRenwuDetailEntity) {
                    if (inspectZnRenwuDetailEntity.getCode().equals("0")) {
                        listener.onSuccess(inspectZnRenwuDetailEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectZnRenwuDetailEntity.getCode(), inspectZnRenwuDetailEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        String baseUrl = InspectComm.getInspectRenwuDetailUrl();
        String reqUrl = baseUrl + nameValueUtils.toString();
        // The token names InspectZnRenwuDetailEntity, so fields that only the other detail entity
        // declares are not filled here.
        Request<InspectZnRenwuDetailEntity> requestInspectZnRenwuDetail = httpRequest.createGsonRequestByGet(reqUrl, new TypeToken<InspectZnRenwuDetailEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestInspectZnRenwuDetail);
    }

    /**
     * Updates a plan through inspectUpdatePtdjPlanUrl. A "0" reply is passed to the caller and
     * then reported as "1006" with "1011".
     */
    public void requestInspectUpdatePtdjPlan(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity baseEntity) {
                if (null != baseEntity) {
                    if (baseEntity.getCode().equals("0")) {
                        listener.onSuccess(baseEntity);
                        // Sent after onSuccess returns, matching the ordering in the other plan
                        // actions.
                        UploadReportLogUtils.getInstance().reportLog("1006", "1011");
                    } else {
                        onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // The body is the caller's map as given.
        Request<BaseEntity> requestPtdjplanlist = httpRequest.createGsonRequestByPost(InspectComm.inspectUpdatePtdjPlanUrl(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestPtdjplanlist);
    }

    /**
     * The update counterpart for the other plan kind; on a "0" reply it reports with "1006" as
     * both arguments.
     */
    public void requestInspectUpdateZndjPlan(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity baseEntity) {
                if (null != baseEntity) {
                    if (baseEntity.getCode().equals("0")) {
                        listener.onSuccess(baseEntity);
                        // Both report arguments are the same string here, unlike the other plan
                        // actions in this class.
                        UploadReportLogUtils.getInstance().reportLog("1006", "1006");
                    } else {
                        onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<BaseEntity> requestPtdjplanlist = httpRequest.createGsonRequestByPost(InspectComm.inspectUpdateZndjPlanUrl(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestPtdjplanlist);
    }

    /**
     * Queries device times for a set of devices over a date range and schedule. All five string
     * arguments are passed straight into query parameters under fixed keys, with no checking here.
     */
    public void requestInspectYzwAllTime(String deviceids, String startdate, String enddate, String executeweek, String executetime, final BaseIF<InspectDeviceYzwTimeEntity> listener) {
        HttpRequest<InspectDeviceYzwTimeEntity> httpRequest = new HttpRequest<InspectDeviceYzwTimeEntity>(new HttpRequest.RequestListener<InspectDeviceYzwTimeEntity>() {
            @Override
            public void onRequestSuccess(InspectDeviceYzwTimeEntity baseEntity) {
                // Unlike the other handlers, this one does not look at the code field: any
                // non-null parsed entity goes to onSuccess, so the caller must inspect the code
                // itself.
                if (null != baseEntity) {
                    listener.onSuccess(baseEntity);
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // Only this failure path checks listener for null; the success path above calls it
                // directly.
                if (null != listener) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        // Starts from an empty NameValueUtils, so no token, platform or av fields are sent with
        // this request.
        NameValueUtils params = new NameValueUtils();
        // deviceids goes under the plural key devices, as one string.
        params.put("devices", deviceids);
        params.put("start_date", startdate);
        params.put("end_date", enddate);
        params.put("execute_week", executeweek);
        params.put("execute_time", executetime);
        // Uses the one-argument toString with false, while the other GET methods here call the
        // no-argument form, so the suffix appended to the base URL may be formatted differently.
        String rl = InspectComm.inspectDeviceYzwTimeUrl() + params.toString(false);
        Request<InspectDeviceYzwTimeEntity> requestPtdjplanlist = httpRequest.createGsonRequestByGet(rl, new TypeToken<InspectDeviceYzwTimeEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestPtdjplanlist);
    }

    /**
     * Fetches an image list by GET from inspectZndjPicListUrl followed by the caller's params,
     * parsed into InspectZndjPicListEntity.
     */
    public void requestInspectZnPicList(NameValueUtils nameValueUtils, final BaseIF<InspectZndjPicListEntity> listener) {
        HttpRequest<InspectZndjPicListEntity> httpRequest = new HttpRequest<InspectZndjPicListEntity>(new HttpRequest.RequestListener<InspectZndjPicListEntity>() {
            @Override
            public void onRequestSuccess(InspectZndjPicListEntity inspectZndjPicListEntity) {
                if (null != inspectZndjPicListEntity) {
                    if (inspectZndjPicListEntity.getCode().equals("0")) {
                        listener.onSuccess(inspectZndjPicListEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectZndjPicListEntity.getCode(), inspectZndjPicListEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        String baseUrl = InspectComm.inspectZndjPicListUrl();
        // Same base-plus-params joining as the other GET methods, with nothing inserted between
        // the parts.
        String reqUrl = baseUrl + nameValueUtils.toString();
        Request<InspectZndjPicListEntity> requestInspecnZndjPicList = httpRequest.createGsonRequestByGet(reqUrl, new TypeToken<InspectZndjPicListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestInspecnZndjPicList);
    }


    /**
     * The image-list request built the same way from inspectPtdjPicListUrl and parsed into
     * InspectPtdjPicListEntity; the local variable name is reused from the method above.
     */
    public void requestInspectPtPicList(NameValueUtils nameValueUtils, final BaseIF<InspectPtdjPicListEntity> listener) {
        HttpRequest<InspectPtdjPicListEntity> httpRequest = new HttpRequest<InspectPtdjPicListEntity>(new HttpRequest.RequestListener<InspectPtdjPicListEntity>() {
            @Override
            public void onRequestSuccess(InspectPtdjPicListEntity inspectPtdjPicListEntity) {
                if (null != inspectPtdjPicListEntity) {
                    if (inspectPtdjPicListEntity.getCode().equals("0")) {
                        listener.onSuccess(inspectPtdjPicListEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectPtdjPicListEntity.getCode(), inspectPtdjPicListEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        String baseUrl = InspectComm.inspectPtdjPicListUrl();
        // The caller's params decide which images are listed; this method adds nothing to them.
        String reqUrl = baseUrl + nameValueUtils.toString();
        Request<InspectPtdjPicListEntity> requestInspecnZndjPicList = httpRequest.createGsonRequestByGet(reqUrl, new TypeToken<InspectPtdjPicListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestInspecnZndjPicList);
    }

    //搜索巡检任务列表
    public void requestInspectdjsjPlanListUrl(NameValueUtils nameValueUtils, final BaseIF<InspectDjsjSearchRenwuListEntity> listener) {
        // Runs the plan-list search by GET, appending the caller's params to
        // inspectdjsjPlanListUrl, and parses the reply into InspectDjsjSearchRenwuListEntity.
        HttpRequest<InspectDjsjSearchRenwuListEntity> httpRequest = new HttpRequest<InspectDjsjSearchRenwuListEntity>(new HttpRequest.RequestListener<InspectDjsjSearchRenwuListEntity>() {
            @Override
            public void onRequestSuccess(InspectDjsjSearchRenwuListEntity inspectDjsjSearchRenwuListEntity) {
                if (null != inspectDjsjSearchRenwuListEntity) {
                    if (inspectDjsjSearchRenwuListEntity.getCode().equals("0")) {
                        listener.onSuccess(inspectDjsjSearchRenwuListEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectDjsjSearchRenwuListEntity.getCode(), inspectDjsjSearchRenwuListEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        String baseUrl = InspectComm.inspectdjsjPlanListUrl();
        // Filters such as dates or ids must already be in nameValueUtils; nothing is added here.
        String reqUrl = baseUrl + nameValueUtils.toString();
        Request<InspectDjsjSearchRenwuListEntity> requestInspectdjsjPlanListUrl = httpRequest.createGsonRequestByGet(reqUrl, new TypeToken<InspectDjsjSearchRenwuListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestInspectdjsjPlanListUrl);
    }

    //智能模板抓拍时间获取
    public void requestInspectzndjSearchPicModelsUrl(NameValueUtils nameValueUtils, final BaseIF<InspectDjsjSearchModelListEntity> listener) {
        // Gets the model list by GET from inspectzndjSearchPicModelsUrl plus the caller's params;
        // a "0" reply arrives as InspectDjsjSearchModelListEntity.
        HttpRequest<InspectDjsjSearchModelListEntity> httpRequest = new HttpRequest<InspectDjsjSearchModelListEntity>(new HttpRequest.RequestListener<InspectDjsjSearchModelListEntity>() {
            @Override
            public void onRequestSuccess(InspectDjsjSearchModelListEntity inspectDjsjSearchModelListEntity) {
                if (null != inspectDjsjSearchModelListEntity) {
                    if (inspectDjsjSearchModelListEntity.getCode().equals("0")) {
                        listener.onSuccess(inspectDjsjSearchModelListEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectDjsjSearchModelListEntity.getCode(), inspectDjsjSearchModelListEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        String baseUrl = InspectComm.inspectzndjSearchPicModelsUrl();
        // Same direct concatenation of base URL and params text as the other search requests.
        String reqUrl = baseUrl + nameValueUtils.toString();
        Request<InspectDjsjSearchModelListEntity> requestInspectzndjSearchPicModelUrl = httpRequest.createGsonRequestByGet(reqUrl, new TypeToken<InspectDjsjSearchModelListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestInspectzndjSearchPicModelUrl);
    }

    //点检巡搜索检查项
    public void requestInspectptdjSearchjcx(NameValueUtils nameValueUtils, final BaseIF<InspectDjsjSearchJcxListEntity> listener) {
        // Searches check items by GET and parses the reply into InspectDjsjSearchJcxListEntity,
        // with the same code "0" test as the others.
        HttpRequest<InspectDjsjSearchJcxListEntity> httpRequest = new HttpRequest<InspectDjsjSearchJcxListEntity>(new HttpRequest.RequestListener<InspectDjsjSearchJcxListEntity>() {
            @Override
            public void onRequestSuccess(InspectDjsjSearchJcxListEntity inspectDjsjSearchJcxListEntity) {
                if (null != inspectDjsjSearchJcxListEntity) {
                    if (inspectDjsjSearchJcxListEntity.getCode().equals("0")) {
                        listener.onSuccess(inspectDjsjSearchJcxListEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectDjsjSearchJcxListEntity.getCode(), inspectDjsjSearchJcxListEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        String baseUrl = InspectComm.inspectptdjSearchjcxUrl();
        // The caller's params are the only filter passed to inspectptdjSearchjcxUrl.
        String reqUrl = baseUrl + nameValueUtils.toString();
        Request<InspectDjsjSearchJcxListEntity> requestInspectptdjSearchjcxUrl = httpRequest.createGsonRequestByGet(reqUrl, new TypeToken<InspectDjsjSearchJcxListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestInspectptdjSearchjcxUrl);
    }

    //搜索该巡检的执行人
    public void requestInspectptdjSearchUser(NameValueUtils nameValueUtils, final BaseIF<InspectDjsjSearchZxrListEntity> listener) {
        // Searches executors by GET from inspectptdjSearchUserUrl plus the caller's params; the
        // result type is InspectDjsjSearchZxrListEntity.
        HttpRequest<InspectDjsjSearchZxrListEntity> httpRequest = new HttpRequest<InspectDjsjSearchZxrListEntity>(new HttpRequest.RequestListener<InspectDjsjSearchZxrListEntity>() {
            @Override
            public void onRequestSuccess(InspectDjsjSearchZxrListEntity inspectDjsjSearchZxrListEntity) {
                if (null != inspectDjsjSearchZxrListEntity) {
                    if (inspectDjsjSearchZxrListEntity.getCode().equals("0")) {
                        listener.onSuccess(inspectDjsjSearchZxrListEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectDjsjSearchZxrListEntity.getCode(), inspectDjsjSearchZxrListEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        String baseUrl = InspectComm.inspectptdjSearchUserUrl();
        // Joined directly, as in the other three search methods.
        String reqUrl = baseUrl + nameValueUtils.toString();
        Request<InspectDjsjSearchZxrListEntity> requestInspectptdjSearchUserUrl = httpRequest.createGsonRequestByGet(reqUrl, new TypeToken<InspectDjsjSearchZxrListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestInspectptdjSearchUserUrl);
    }

    /**
     * POSTs the caller's params to ptdjHanderUrl and hands back the plain BaseEntity. Unlike the
     * plan writes, no report code is sent on success.
     */
    public void requestInspectPicHander(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity baseEntity) {
                if (null != baseEntity) {
                    if (baseEntity.getCode().equals("0")) {
                        listener.onSuccess(baseEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // The body is the caller's map; the reply is only checked for code "0" before it is passed
        // on.
        Request<BaseEntity> requestPtdjplanlist = httpRequest.createGsonRequestByPost(InspectComm.ptdjHanderUrl(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestPtdjplanlist);
    }

    //门店统计分析
    public void requestInspectStoresStatistic(String store_id, String start_date, String end_date, final BaseIF<InspectStoresStatisticEntity> listener) {
        // Builds the GET URL by passing the three strings to InspectComm.inspectStoresStatisticUrl
        // instead of appending a NameValueUtils, so how they are encoded is up to that builder.
        HttpRequest<InspectStoresStatisticEntity> httpRequest = new HttpRequest<InspectStoresStatisticEntity>(new HttpRequest.RequestListener<InspectStoresStatisticEntity>() {
            @Override
            public void onRequestSuccess(InspectStoresStatisticEntity inspectStoresStatisticEntity) {
                if (null != inspectStoresStatisticEntity) {
                    if (inspectStoresStatisticEntity.getCode().equals("0")) {
                        listener.onSuccess(inspectStoresStatisticEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectStoresStatisticEntity.getCode(), inspectStoresStatisticEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // Each argument is forwarded in the order InspectComm declares it; swapping start_date and
        // end_date here would not be caught.
        Request<InspectStoresStatisticEntity> requestInspectStoresStatisticUrl = httpRequest.createGsonRequestByGet(InspectComm.inspectStoresStatisticUrl(store_id, start_date, end_date), new TypeToken<InspectStoresStatisticEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestInspectStoresStatisticUrl);
    }

    //不合格项排行统计
    public void requestInspectUnqualifiedItemsSort(String store_ids, String start_date, String end_date, int page_size, String current_page, final BaseIF<InspectUnqualifiedItemsSort> listener) {
        // Forwards to the full overload with an empty sorts_by, leaving InspectComm to decide what
        // the URL holds for an empty sort value.
        requestInspectUnqualifiedItemsSort(store_ids, start_date, end_date, page_size, current_page, "", listener);
    }

    /**
     * The full form: all six values, page_size as an int and current_page as a String, go to
     * InspectComm.inspectUnqualifiedItemsSortUrl to build the GET URL, and the reply is parsed
     * into InspectUnqualifiedItemsSort.
     */
    public void requestInspectUnqualifiedItemsSort(String store_ids, String start_date, String end_date, int page_size, String current_page, String sorts_by, final BaseIF<InspectUnqualifiedItemsSort> listener) {
        HttpRequest<InspectUnqualifiedItemsSort> httpRequest = new HttpRequest<InspectUnqualifiedItemsSort>(new HttpRequest.RequestListener<InspectUnqualifiedItemsSort>() {
            @Override
            public void onRequestSuccess(InspectUnqualifiedItemsSort inspectUnqualifiedItemsSort) {
                if (null != inspectUnqualifiedItemsSort) {
                    if (inspectUnqualifiedItemsSort.getCode().equals("0")) {
                        listener.onSuccess(inspectUnqualifiedItemsSort);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectUnqualifiedItemsSort.getCode(), inspectUnqualifiedItemsSort.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // Paging is decided by the server from the values placed in the URL; this method keeps no
        // page state between calls.
        Request<InspectUnqualifiedItemsSort> requestInspectUnqualifiedItemsSortUrl = httpRequest.createGsonRequestByGet(InspectComm.inspectUnqualifiedItemsSortUrl(store_ids, start_date, end_date, page_size, current_page, sorts_by),
                new TypeToken<InspectUnqualifiedItemsSort>() {
                });
        HttpManager.getInstance().getRequestQueue().add(requestInspectUnqualifiedItemsSortUrl);
    }

    //不合格门店排行统计
    public void requestInspectUnqualifiedStoresSort(String store_ids, String start_date, String end_date, int page_size, String current_page, final BaseIF<InspectUnqualifiedStoresSort> listener) {
        // Same defaulting as the items overload above: sort_by becomes an empty string before the
        // full method runs.
        requestInspectUnqualifiedStoresSort(store_ids, start_date, end_date, page_size, current_page, "", listener);
    }

    /**
     * Like the items ranking, all six values go to an InspectComm URL builder; the reply is parsed
     * into InspectUnqualifiedStoresSort.
     */
    public void requestInspectUnqualifiedStoresSort(String store_ids, String start_date, String end_date, int page_size, String current_page, String sort_by, final BaseIF<InspectUnqualifiedStoresSort> listener) {
        HttpRequest<InspectUnqualifiedStoresSort> httpRequest = new HttpRequest<InspectUnqualifiedStoresSort>(new HttpRequest.RequestListener<InspectUnqualifiedStoresSort>() {
            @Override
            public void onRequestSuccess(InspectUnqualifiedStoresSort inspectUnqualifiedStoresSort) {
                if (null != inspectUnqualifiedStoresSort) {
                    if (inspectUnqualifiedStoresSort.getCode().equals("0")) {
                        listener.onSuccess(inspectUnqualifiedStoresSort);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectUnqualifiedStoresSort.getCode(), inspectUnqualifiedStoresSort.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // The argument order must match inspectUnqualifiedStoresSortUrl's parameters exactly,
        // since all but page_size are Strings and the compiler cannot tell them apart.
        Request<InspectUnqualifiedStoresSort> requestInspectUnqualifiedStoresSortUrl = httpRequest.createGsonRequestByGet(InspectComm.inspectUnqualifiedStoresSortUrl(store_ids, start_date, end_date, page_size, current_page, sort_by),
                new TypeToken<InspectUnqualifiedStoresSort>() {
                });
        HttpManager.getInstance().getRequestQueue().add(requestInspectUnqualifiedStoresSortUrl);
    }

    //执行数据排行
    public void requestInspectOperatorSort(String store_ids, String plan_id, String user_id, String sort, String start_date, String end_date, final BaseIF<InspectOperatorSortEntity> listener) {
        // Passes six strings, sort among them, to InspectComm.inspectOperatorSortUrl to build the
        // GET URL, and returns the parsed InspectOperatorSortEntity on code "0".
        HttpRequest<InspectOperatorSortEntity> httpRequest = new HttpRequest<InspectOperatorSortEntity>(new HttpRequest.RequestListener<InspectOperatorSortEntity>() {
            @Override
            public void onRequestSuccess(InspectOperatorSortEntity inspectOperatorSortEntity) {
                if (null != inspectOperatorSortEntity) {
                    if (inspectOperatorSortEntity.getCode().equals("0")) {
                        listener.onSuccess(inspectOperatorSortEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectOperatorSortEntity.getCode(), inspectOperatorSortEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // No NameValueUtils is involved, so no token or platform fields are added unless the URL
        // builder adds them.
        Request<InspectOperatorSortEntity> requestInspectOperatorSortUrl = httpRequest.createGsonRequestByGet(InspectComm.inspectOperatorSortUrl(store_ids, plan_id, user_id, sort, start_date, end_date), new TypeToken<InspectOperatorSortEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestInspectOperatorSortUrl);
    }

    //执行数据总计
    public void requestInspectOperatorStatistic(String store_ids, String plan_id, String user_id, String start_date, String end_date, final BaseIF<InspectOperatorStatisticEntity> listener) {
        // Takes the same filters as requestInspectOperatorSort except sort, builds its GET URL
        // through InspectComm.inspectOperatorStatisticUrl, and parses the reply into
        // InspectOperatorStatisticEntity.
        HttpRequest<InspectOperatorStatisticEntity> httpRequest = new HttpRequest<InspectOperatorStatisticEntity>(new HttpRequest.RequestListener<InspectOperatorStatisticEntity>() {
            @Override
            public void onRequestSuccess(InspectOperatorStatisticEntity inspectOperatorStatisticEntity) {
                if (null != inspectOperatorStatisticEntity) {
                    if (inspectOperatorStatisticEntity.getCode().equals("0")) {
                        listener.onSuccess(inspectOperatorStatisticEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(inspectOperatorStatisticEntity.getCode(), inspectOperatorStatisticEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // The local name ends in Url but holds the request object; it is reused as a name in
        // requestInspectYzw.
        Request<InspectOperatorStatisticEntity> requestInspectOperatorStatisticUrl = httpRequest.createGsonRequestByGet(InspectComm.inspectOperatorStatisticUrl(store_ids, plan_id, user_id, start_date, end_date), new TypeToken<InspectOperatorStatisticEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestInspectOperatorStatisticUrl);
    }

    /**
     * POSTs a hand-built JSON array with one device object, under the form key devices, and
     * returns the parsed InspectDeviceYzwEntity on code "0".
     */
    public void requestInspectYzw(String deviceid, String channelid, final BaseIF<InspectDeviceYzwEntity> listener) {
        HttpRequest<InspectDeviceYzwEntity> httpRequest = new HttpRequest<InspectDeviceYzwEntity>(new HttpRequest.RequestListener<InspectDeviceYzwEntity>() {

            @Override
            public void onRequestSuccess(InspectDeviceYzwEntity deviceYzwEntity) {
                if (null != deviceYzwEntity) {
                    if (deviceYzwEntity.getCode().equals("0")) {
                        listener.onSuccess(deviceYzwEntity);
                    } else {
                        onRequestFailed(new VolleyEntity(deviceYzwEntity.getCode(), deviceYzwEntity.getMsg()));
                    }
                } else {
                    onRequestFailed(new VolleyEntity(null, null));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        // The JSON text is assembled by hand, not with Gson. For deviceid "7" and channelid "2"
        // the builder holds [{"device_auto_id":"7","channel_id":"2"}, just before the check below.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("{");
        // The ids are inserted as given between quote characters, so both are sent as JSON strings
        // even when they look numeric.
        sb.append("\"device_auto_id\":\"" + deviceid + "\"" + ",");
        sb.append("\"channel_id\":\"" + channelid + "\"");
        sb.append("},");
        // At this point the builder ends in "}," so the test matches and the comma is removed;
        // without that, the text would close as [{...},] and not be valid JSON.
        if (sb.lastIndexOf(",") == sb.length() - 1) {
            sb.deleteCharAt(sb.toString().length() - 1);
        }
        // Closing the array gives the finished value, [{"device_auto_id":"7","channel_id":"2"}] in
        // the example above.
        sb.append("]");

        // A fresh NameValueUtils with only this one field, so no token or platform fields are
        // sent.
        NameValueUtils v = new NameValueUtils();
        v.put("devices", sb.toString());
        // The JSON array travels as one form field value inside the POST body, not as a raw JSON
        // body.
        Request<InspectDeviceYzwEntity> requestInspectOperatorStatisticUrl = httpRequest.createGsonRequestByPost(InspectComm.inspectDeviceYzwUrl(), v.params, null, new TypeToken<InspectDeviceYzwEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(requestInspectOperatorStatisticUrl);
    }
}
