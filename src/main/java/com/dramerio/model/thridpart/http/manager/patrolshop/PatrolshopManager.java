/*
 * Sends patrol-shop HTTP calls through Volley and passes each decoded result to a caller-supplied
 * BaseIF listener. Each public method wraps that listener in an HttpRequest.RequestListener,
 * builds a Gson-decoding GET or POST request for a URL from PatrolshopComm, and adds it to the
 * request queue shared through HttpManager. GET methods append params.toString(false) to the URL,
 * while POST methods send the params.params map. Most methods treat a response code of "0" as
 * success and send any other code and message on to onFailed as a VolleyEntity. Each call returns
 * as soon as the request is queued, and the result arrives later through the listener.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopAIStatisticEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopPlanEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopReportDetailsEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopReportEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopStatisticEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopStatisticStoretrendEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopViolationItemEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopViolationStoreEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopWarningEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PicAddEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlanCheckItemInfoEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlanCheckitemsEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuListEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Holds no per-call state: every method builds its own HttpRequest and callback, so concurrent
 * calls on the single instance do not interfere with each other.
 */
public class PatrolshopManager {
    /**
     * Synchronizing on the class means two threads making the first call at the same moment still
     * create only one instance, and every later call returns that same object.
     */
    public static synchronized PatrolshopManager getInstance() {
        if (instance == null) {
            instance = new PatrolshopManager();
        }
        return instance;
    }


    /**
     * Set lazily by getInstance and never reset, so it lives as long as the class is loaded.
     */
    private static PatrolshopManager instance;


    /**
     * Posts params.params to the picture-add URL. The listener may be null, and every callback
     * checks for it, so a null listener just drops the result.
     */
    public void youxunPicAdd(NameValueUtils params, final BaseIF<PicAddEntity> listener) {
        HttpRequest<PicAddEntity> httpRequest = new HttpRequest<PicAddEntity>(new HttpRequest.RequestListener<PicAddEntity>() {
            @Override
            public void onRequestSuccess(PicAddEntity response) {
                if(null != listener){
                    if (null != response) {
                        // Putting the literal first keeps a null code from throwing. Only "0"
                        // counts as success: a code of "0" reaches onSuccess, while a code such as
                        // "5" becomes VolleyEntity("5", msg) and goes to onFailed.
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            // Calls this anonymous listener's own onRequestFailed, so server-side
                            // errors and transport errors reach the caller through the same path.
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        // An empty or undecodable body gives the caller onFailed(null), so
                        // listeners must handle a null VolleyEntity.
                        onRequestFailed(null);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(null != listener) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        Request<PicAddEntity> request = null;
        // Unlike the GET methods, the parameters go in the request body and not in the URL. The
        // anonymous TypeToken subclass keeps the generic type at runtime so Gson can decode into
        // PicAddEntity.
        request = httpRequest.createGsonRequestByPost(PatrolshopComm.builderURL_youxun_pic_add(), params.params, null, new TypeToken<PicAddEntity>() {
        });
        // Queuing starts the network work asynchronously, so the method returns before either
        // callback runs.
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches plan check items with a GET. Any non-null decoded response goes to onSuccess
     * whatever its code, so the caller has to inspect the code itself.
     */
    public void youxunPlanCheckitems(NameValueUtils params, final BaseIF<PlanCheckitemsEntity> listener) {
        HttpRequest<PlanCheckitemsEntity> httpRequest = new HttpRequest<PlanCheckitemsEntity>(new HttpRequest.RequestListener<PlanCheckitemsEntity>() {
            @Override
            public void onRequestSuccess(PlanCheckitemsEntity response) {
                if (null != response) {
                    if (null != listener) {
                        listener.onSuccess(response);
                    } else {
                        listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    // A null response turns into onFailed(null), not into a VolleyEntity with
                    // empty fields.
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // There is no null check here, so this method expects a non-null listener.
                listener.onFailed(volleyEntity);
            }
        });
        Request<PlanCheckitemsEntity> request = null;
        // The base URL from PatrolshopComm is joined directly to whatever params.toString(false)
        // returns. No separator is added here, so the two parts must already fit together.
        String url = PatrolshopComm.builderURL_youxunPlanCheckitems() + params.toString(false);
        // The two null arguments mean this GET carries no body map and no third argument.
        // Everything the server needs must already be in the URL.
        request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<PlanCheckitemsEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches a single check-item detail as a PlanCheckItemInfoEntity. It uses the same flow as
     * youxunPlanCheckitems: no code check, and a non-null response counts as success.
     */
    public void youxunPlanCheckdetail(NameValueUtils params, final BaseIF<PlanCheckItemInfoEntity> listener) {
        HttpRequest<PlanCheckItemInfoEntity> httpRequest = new HttpRequest<PlanCheckItemInfoEntity>(new HttpRequest.RequestListener<PlanCheckItemInfoEntity>() {
            @Override
            public void onRequestSuccess(PlanCheckItemInfoEntity response) {
                if (null != response) {
                    if (null != listener) {
                        listener.onSuccess(response);
                    } else {
                        listener.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                } else {
                    // A missing body is reported as onFailed(null).
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // Like youxunPlanCheckitems, this calls the listener without a null check.
                listener.onFailed(volleyEntity);
            }
        });
        Request<PlanCheckItemInfoEntity> request = null;
        // The query string from params.toString(false) is appended to the check-detail base URL,
        // just as in the check-items call.
        String url = PatrolshopComm.builderURL_youxunPlanCheckdetail() + params.toString(false);
        request = httpRequest.createGsonRequestByGet(url, null, null, new TypeToken<PlanCheckItemInfoEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts a plan commit and expects only a BaseEntity carrying code and message. Success means
     * code "0", and a null listener turns every callback into a no-op.
     */
    public void youxunPlanCommit(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if(null != listener){
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            // A rejected commit, meaning a non-"0" code, reaches the caller as
                            // onFailed with the server's code and message so the UI can show the
                            // reason.
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        // A null response after a commit also goes to onFailed(null), so a caller
                        // cannot tell it from a transport error that has no VolleyEntity.
                        onRequestFailed(null);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(null != listener) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        Request<BaseEntity> request = null;
        // Form parameters travel in the POST body from params.params. The NameValueUtils wrapper
        // is not serialized through toString here.
        request = httpRequest.createGsonRequestByPost(PatrolshopComm.builderURL_youxun_plan_commit(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * GETs a list as a PlatrolPlanTukuListEntity. It uses the guarded pattern of the POST methods:
     * a null-listener check, success only on "0", and null passed on for a missing body.
     */
    public void youxunTukuList(NameValueUtils params, final BaseIF<PlatrolPlanTukuListEntity> listener) {
        HttpRequest<PlatrolPlanTukuListEntity> httpRequest = new HttpRequest<PlatrolPlanTukuListEntity>(new HttpRequest.RequestListener<PlatrolPlanTukuListEntity>() {
            @Override
            public void onRequestSuccess(PlatrolPlanTukuListEntity response) {
                if(null != listener) {
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(null != listener) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        Request<PlatrolPlanTukuListEntity> request = null;
        // The query string is built the same way as in the other GET calls: base URL plus
        // params.toString(false).
        request = httpRequest.createGsonRequestByGet(PatrolshopComm.builderURL_youxun_tukulist()+ params.toString(false), null, null, new TypeToken<PlatrolPlanTukuListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * GETs the statistic summary. This group of methods does not check the listener for null and
     * reads response.getCode() directly, so the listener must be supplied.
     */
    public void youxunStatistic(NameValueUtils params, final BaseIF<PatrolShopStatisticEntity> listener) {
        HttpRequest<PatrolShopStatisticEntity> httpRequest = new HttpRequest<PatrolShopStatisticEntity>(new HttpRequest.RequestListener<PatrolShopStatisticEntity>() {
            @Override
            public void onRequestSuccess(PatrolShopStatisticEntity response) {
                if(null != response){
                    // Only a code equal to "0" counts as success. Any other code is passed to
                    // onFailed along with the server's message.
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                }else{
                    // A missing body becomes a VolleyEntity with null code and message, not null.
                    // Listeners of this method therefore always receive a non-null object, whose
                    // fields may be null.
                    onRequestFailed(new VolleyEntity(null , null));
                }
            }
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PatrolShopStatisticEntity> request = null;
        // The URL comes from the statistic builder plus the encoded params, with no request body.
        request = httpRequest.createGsonRequestByGet(PatrolshopComm.builderURL_youxun_Statistic()+ params.toString(false), null, null, new TypeToken<PatrolShopStatisticEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }
    /**
     * Fetches the AI statistic data. It follows the same success rule ("0"), null handling and
     * listener contract as youxunStatistic.
     */
    public void youxunAIStatistic(NameValueUtils params, final BaseIF<PatrolShopAIStatisticEntity> listener) {
        HttpRequest<PatrolShopAIStatisticEntity> httpRequest = new HttpRequest<PatrolShopAIStatisticEntity>(new HttpRequest.RequestListener<PatrolShopAIStatisticEntity>() {
            @Override
            public void onRequestSuccess(PatrolShopAIStatisticEntity response) {
                if(null != response){
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                }else{
                    // An empty response becomes VolleyEntity(null, null), so the failure callback
                    // never gets a null argument.
                    onRequestFailed(new VolleyEntity(null , null));
                }
            }
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PatrolShopAIStatisticEntity> request = null;
        // A GET against the AI-statistic URL, decoded as a PatrolShopAIStatisticEntity.
        request = httpRequest.createGsonRequestByGet(PatrolshopComm.builderURL_youxun_AIStatistic()+ params.toString(false), null, null, new TypeToken<PatrolShopAIStatisticEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches the store list used for violation sorting. Success requires code "0", and every
     * other outcome goes through onRequestFailed to the listener.
     */
    public void youxunViolationStore(NameValueUtils params, final BaseIF<PatrolShopViolationStoreEntity> listener) {
        HttpRequest<PatrolShopViolationStoreEntity> httpRequest = new HttpRequest<PatrolShopViolationStoreEntity>(new HttpRequest.RequestListener<PatrolShopViolationStoreEntity>() {
            @Override
            public void onRequestSuccess(PatrolShopViolationStoreEntity response) {
                if(null != response){
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                }else{
                    // As in the other methods of this group, a null body is wrapped as
                    // VolleyEntity(null, null).
                    onRequestFailed(new VolleyEntity(null , null));
                }
            }
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PatrolShopViolationStoreEntity> request = null;
        // Uses the violation-store sort URL builder, and the params supply the query string.
        request = httpRequest.createGsonRequestByGet(PatrolshopComm.builderURL_youxun_ViolationStore_sort()+ params.toString(false), null, null, new TypeToken<PatrolShopViolationStoreEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }



    /**
     * Fetches violation items through the same GET and code-check flow as youxunViolationStore,
     * but with its own URL and entity type.
     */
    public void youxunViolationItem(NameValueUtils params, final BaseIF<PatrolShopViolationItemEntity> listener) {
        HttpRequest<PatrolShopViolationItemEntity> httpRequest = new HttpRequest<PatrolShopViolationItemEntity>(new HttpRequest.RequestListener<PatrolShopViolationItemEntity>() {
            @Override
            public void onRequestSuccess(PatrolShopViolationItemEntity response) {
                if(null != response){
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        // A non-"0" code is passed on unchanged along with its message. For
                        // example, code "2" with message m reaches onFailed as VolleyEntity("2",
                        // m).
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                }else{
                    onRequestFailed(new VolleyEntity(null , null));
                }
            }
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PatrolShopViolationItemEntity> request = null;
        // Builds the GET for the violation-item sort URL.
        request = httpRequest.createGsonRequestByGet(PatrolshopComm.builderURL_youxun_ViolationItem_sort()+ params.toString(false), null, null, new TypeToken<PatrolShopViolationItemEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }
    /**
     * Fetches the warning list as a PatrolShopWarningEntity. A response counts as success only
     * when its code is "0".
     */
    public void youxunWarningList(NameValueUtils params, final BaseIF<PatrolShopWarningEntity> listener) {
        HttpRequest<PatrolShopWarningEntity> httpRequest = new HttpRequest<PatrolShopWarningEntity>(new HttpRequest.RequestListener<PatrolShopWarningEntity>() {
            @Override
            public void onRequestSuccess(PatrolShopWarningEntity response) {
                if(null != response){
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                }else{
                    // A null body is passed on as VolleyEntity(null, null).
                    onRequestFailed(new VolleyEntity(null , null));
                }
            }
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PatrolShopWarningEntity> request = null;
        // Appends the encoded params to the warning-list base URL.
        request = httpRequest.createGsonRequestByGet(PatrolshopComm.builderURL_youxun_WarningList()+ params.toString(false), null, null, new TypeToken<PatrolShopWarningEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }
    /**
     * Fetches the patrol plan list. This method uses the same unguarded-listener pattern as the
     * other statistic-style methods.
     */
    public void youxunPlanList(NameValueUtils params, final BaseIF<PatrolShopPlanEntity> listener) {
        HttpRequest<PatrolShopPlanEntity> httpRequest = new HttpRequest<PatrolShopPlanEntity>(new HttpRequest.RequestListener<PatrolShopPlanEntity>() {
            @Override
            public void onRequestSuccess(PatrolShopPlanEntity response) {
                if(null != response){
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                }else{
                    // An empty result becomes VolleyEntity(null, null), not a null argument.
                    onRequestFailed(new VolleyEntity(null , null));
                }
            }
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PatrolShopPlanEntity> request = null;
        // The URL comes from PatrolshopComm.builderURL_youxun_PlanList plus the params query
        // string.
        request = httpRequest.createGsonRequestByGet(PatrolshopComm.builderURL_youxun_PlanList()+ params.toString(false), null, null, new TypeToken<PatrolShopPlanEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches per-store trend statistics and decodes them into a
     * PatrolShopStatisticStoretrendEntity. Success means code "0".
     */
    public void youxunStatisticStoretrend(NameValueUtils params, final BaseIF<PatrolShopStatisticStoretrendEntity> listener) {
        HttpRequest<PatrolShopStatisticStoretrendEntity> httpRequest = new HttpRequest<PatrolShopStatisticStoretrendEntity>(new HttpRequest.RequestListener<PatrolShopStatisticStoretrendEntity>() {
            @Override
            public void onRequestSuccess(PatrolShopStatisticStoretrendEntity response) {
                if(null != response){
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                }else{
                    // A missing body is wrapped as VolleyEntity(null, null).
                    onRequestFailed(new VolleyEntity(null , null));
                }
            }
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PatrolShopStatisticStoretrendEntity> request = null;
        // A GET on the store-trend URL, carrying its parameters in the query string.
        request = httpRequest.createGsonRequestByGet(PatrolshopComm.builderURL_youxun_StatisticStoretrend()+ params.toString(false), null, null, new TypeToken<PatrolShopStatisticStoretrendEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }
    /**
     * Posts a picture deletion and expects a bare BaseEntity in return. The listener is optional,
     * and success means code "0".
     */
    public void youxunPicDelete(NameValueUtils params, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> httpRequest = new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if(null != listener){
                    if (null != response) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            // A non-"0" code becomes onFailed carrying the server's code and
                            // message.
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        // A null response is passed on as onFailed(null), the same as in the other
                        // guarded POST methods.
                        onRequestFailed(null);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if(null != listener) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        Request<BaseEntity> request = null;
        // The parameters go in the POST body as params.params, the same way as for picture add and
        // plan commit.
        request = httpRequest.createGsonRequestByPost(PatrolshopComm.builderURL_youxunPicDelete(), params.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }
    /**
     * Fetches the list of submitted reports through the builder named CommitList, decoding into a
     * PatrolShopReportEntity.
     */
    public void youxunReportList(NameValueUtils params, final BaseIF<PatrolShopReportEntity> listener) {
        HttpRequest<PatrolShopReportEntity> httpRequest = new HttpRequest<PatrolShopReportEntity>(new HttpRequest.RequestListener<PatrolShopReportEntity>() {
            @Override
            public void onRequestSuccess(PatrolShopReportEntity response) {
                if(null != response){
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                }else{
                    // A missing body becomes VolleyEntity(null, null).
                    onRequestFailed(new VolleyEntity(null , null));
                }
            }
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PatrolShopReportEntity> request = null;
        // The report list is a GET whose filters all travel in the appended query string.
        request = httpRequest.createGsonRequestByGet(PatrolshopComm.builderURL_youxun_CommitList()+ params.toString(false), null, null, new TypeToken<PatrolShopReportEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }
    /**
     * Fetches one report's details through the CommitDetail URL. It uses the same
     * "0"-means-success rule as the report list.
     */
    public void youxunReportDetails(NameValueUtils params, final BaseIF<PatrolShopReportDetailsEntity> listener) {
        HttpRequest<PatrolShopReportDetailsEntity> httpRequest = new HttpRequest<PatrolShopReportDetailsEntity>(new HttpRequest.RequestListener<PatrolShopReportDetailsEntity>() {
            @Override
            public void onRequestSuccess(PatrolShopReportDetailsEntity response) {
                if(null != response){
                    if (response.getCode().equals("0")) {
                        listener.onSuccess(response);
                    } else {
                        onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                    }
                }else{
                    // An empty response is passed on as VolleyEntity(null, null), so a failing
                    // detail load still hands onFailed an object.
                    onRequestFailed(new VolleyEntity(null , null));
                }
            }
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onFailed(volleyEntity);
            }
        });
        Request<PatrolShopReportDetailsEntity> request = null;
        // Builds the detail GET from the commit-detail base URL plus params.toString(false), and
        // the final line of the method queues it.
        request = httpRequest.createGsonRequestByGet(PatrolshopComm.builderURL_youxun_CommitDetail()+ params.toString(false), null, null, new TypeToken<PatrolShopReportDetailsEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

}
