/*
 * Coordinates a local plan cache (CPlanDatabase) with a network client (CPlanNetwork) behind one
 * lazily created instance. Several load methods read the cache first, pass non-empty results to
 * the caller's DB-success callback, then fetch from the network; the private request helpers save
 * successful network results to the cache before calling the caller's HTTP-success callback.
 * Start, close and delete go to the network first and change the cache only on success. init must
 * run before any cache-backed method, since mPlanDatabase stays null until then.
 */
package com.dramerio.model.patrolsysplan.model;

import android.content.Context;

import com.dramerio.model.patrolsysplan.db.bean.IPicsEvent;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.db.bean.IPropertyList;
import com.dramerio.model.patrolsysplan.db.bean.IRoleList;
import com.dramerio.model.patrolsysplan.model.interf.BaseIF;
import com.dramerio.model.patrolsysplan.model.interf.IPicsEventCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPicsListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanAddCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanCloseCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanDeleteCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanStartCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPropertyListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IRoleListCallback;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;
import java.util.Map;

public class CPlanManager implements IPlanManager {
    /**
     * Set only by getInstance, on its first call.
     */
    private static CPlanManager instance;
    private CPlanDatabase mPlanDatabase;
    /**
     * Created with the object, so network-only methods work before init while cache-backed ones do
     * not.
     */
    private CPlanNetwork mPlanNetwork = new CPlanNetwork();

    /**
     * Status values written to a plan after a successful start ("0") or close ("1"), just before
     * it is saved to the cache.
     */
    private static final String PLAN_STATUS_OPEN = "0";
    private static final String PLAN_STATUS_COLSE = "1";

    /**
     * Plain stored values: set by callers and returned by the getters, not used elsewhere in this
     * class.
     */
    private String mMessageID;
    private String mUserToken;

    private CPlanManager() {}

    public static CPlanManager getInstance() {
        if (instance == null) {
            instance = new CPlanManager();
        }
        return instance;
    }

    /**
     * Replaces any earlier database wrapper, so calling init again points later cache work at a
     * new DAO and a new task queue.
     */
    public void init(Context context, String guid) {
        mPlanDatabase = new CPlanDatabase(context, guid);
    }

    /**
     * Builds the fully qualified name, for example class Foo in package com.a gives "com.a.Foo",
     * then logs it.
     */
    public void setMessageID(Class<?> cls) {
        String packgePath = cls.getPackage().getName();
        String className = cls.getSimpleName();
        mMessageID = packgePath + "." + className;
        PringLog.print("dramerio", "messageID: " + mMessageID);
    }

    public String getMessageID() {
        return mMessageID;
    }

    public void setUserToken(String token) {
        this.mUserToken = token;
    }

    public String getUserToken() {
        return mUserToken;
    }

    @Override
    public void addPlan(Map<String, String> param, IPlanAddCallback<IPlanList> callback) {
        mPlanNetwork.addPlan(param, callback);
    }

    @Override
    public void addEvent(Map<String, String> param, BaseIF<BaseEntity> callback) {
        mPlanNetwork.addEvent(param, callback);
    }

    /**
     * The caller's callback can fire twice: first with cached rows if any, then with
     * onPlanListHTTPSuccess or onPlanListHTTPFailed from the network.
     */
    @Override
    public void loadPlanList(String limit, final IPlanListCallback<List<IPlanList>> callback) {
        mPlanDatabase.queryPlanList(limit, new IPlanListCallback<List<IPlanList>>() {
            @Override
            public void onPlanListDBSuccess(List<IPlanList> result) {
                // Null or empty cache results are not forwarded, so the caller hears nothing until
                // the network answers.
                if (result != null && result.size() != 0 && callback != null) {
                    callback.onPlanListDBSuccess(result);
                }
                // The network request is made whether or not the cache had rows, and only once the
                // cache query has delivered its result.
                requestPlanList(callback);
            }

            @Override
            public void onPlanListHTTPSuccess(List<IPlanList> result) { }

            @Override
            public void onPlanListHTTPFailed(VolleyEntity volleyEntity) { }
        });
    }

    @Override
    public void refrshPlanList(IPlanListCallback<List<IPlanList>> callback) {
        mPlanNetwork.requestPlanList(callback);
    }

    @Override
    public void loadPicsList(final String planID, String limit, final IPicsListCallback<List<IShotPicture>> callback) {
        mPlanDatabase.queryPicsList(planID, limit, new IPicsListCallback<List<IShotPicture>>() {
            @Override
            public void onPicsListDBSuccess(List<IShotPicture> result) {
                if (callback != null) {
                    callback.onPicsListDBSuccess(result);
                }
            }

            @Override
            public void onPicsListHTTPSuccess(List<IShotPicture> result) { }

            @Override
            public void onPicsListHTTPFailed(VolleyEntity volleyEntity) { }
        });
    }

    @Override
    public void loadPicsList(final String planID, String ID, String limit, final IPicsListCallback<List<IShotPicture>> callback) {
        mPlanDatabase.queryPicsList(planID, limit, new IPicsListCallback<List<IShotPicture>>() {
            @Override
            public void onPicsListDBSuccess(List<IShotPicture> result) {
                if (result != null && result.size() != 0 && callback != null) {
                    callback.onPicsListDBSuccess(result);
                }
                // Runs even when the cache had rows, so the caller can get both a DB and an HTTP
                // callback.
                requestPicsList(planID, ID, limit, callback);
            }

            @Override
            public void onPicsListHTTPSuccess(List<IShotPicture> result) { }

            @Override
            public void onPicsListHTTPFailed(VolleyEntity volleyEntity) { }
        });
    }

    @Override
    public void refreshPicsList(String planID, String ID, String limit, IPicsListCallback<List<IShotPicture>> callback) {
        mPlanNetwork.requestPicsList(planID, ID, limit, callback);
    }

    @Override
    public void startPlan(final IPlanList iPlanList, final IPlanStartCallback<IPlanList> callback) {
        mPlanNetwork.requestStratPlan(iPlanList, new IPlanStartCallback<IPlanList>() {
            @Override
            public void onPlanStartSuccess(IPlanList result) {
                // Status is set before the update is queued, so the cached row carries "0"; the
                // object passed on to the caller is the same modified one.
                result.setStatus(PLAN_STATUS_OPEN);
                mPlanDatabase.updatePlanList(result);
                if (callback != null) {
                    callback.onPlanStartSuccess(result);
                }
            }

            @Override
            public void onPlanStartFailed(VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onPlanStartFailed(volleyEntity);
                }
            }
        });
    }

    @Override
    public void closePlan(final IPlanList iPlanList, final IPlanCloseCallback<IPlanList> callback) {
        mPlanNetwork.requestClosePlan(iPlanList, new IPlanCloseCallback<IPlanList>() {
            @Override
            public void onPlanCloseSuccess(IPlanList result) {
                // Same order as startPlan, storing "1" before the caller is told.
                result.setStatus(PLAN_STATUS_COLSE);
                mPlanDatabase.updatePlanList(result);
                if (callback != null) {
                    callback.onPlanCloseSuccess(result);
                }
            }

            @Override
            public void onPlanCloseFailed(String error_message) {
                if (callback != null) {
                    callback.onPlanCloseFailed(error_message);
                }
            }
        });
    }

    @Override
    public void deletePlan(final IPlanList iPlanList, final IPlanDeleteCallback<IPlanList> callback) {
        mPlanNetwork.requestDeletePlan(iPlanList, new IPlanDeleteCallback<IPlanList>() {
            @Override
            public void onPlanDeleteSuccess(IPlanList result) {
                // The cached plan is removed only after the network confirms the delete; on
                // failure the cache keeps it.
                mPlanDatabase.deletePlanList(result);
                if (callback != null) {
                    callback.onPlanDeleteSuccess(result);
                }
            }

            @Override
            public void onPlanDeleteFailed(String error_message) {
                if (callback != null) {
                    callback.onPlanDeleteFailed(error_message);
                }
            }
        });
    }

    @Override
    public void loadPicsEvent(String picID, IPicsEventCallback<List<IPicsEvent>> callback) {
        mPlanNetwork.requestPicsEvent(picID, callback);
    }

    @Override
    public void loadRoleList(final boolean isHttpRequest, final IRoleListCallback<List<IRoleList>> callback) {
        mPlanDatabase.queryRoleList(new IRoleListCallback<List<IRoleList>>() {
            @Override
            public void onRoleListDBSuccess(List<IRoleList> result) {
                if (result != null && result.size() != 0 && callback != null) {
                    callback.onRoleListDBSuccess(result);
                    if (isHttpRequest) {
                        requestRoleList(callback);
                    }
                } else {
                    requestRoleList(callback);
                }
            }

            @Override
            public void onRoleListHTTPSuccess(List<IRoleList> result) { }

            @Override
            public void onRoleListHTTPFailed(String error_message) { }
        });
    }

    @Override
    public void loadPropertyList(final boolean isHttpRequest, final IPropertyListCallback<List<IPropertyList>> callback) {
        mPlanDatabase.queryPropertyList(new IPropertyListCallback<List<IPropertyList>>() {
            @Override
            public void onPropertyListDBSuccess(List<IPropertyList> result) {
                if (result != null && result.size() != 0 && callback != null) {
                    callback.onPropertyListDBSuccess(result);
                    if (isHttpRequest) {
                        requestPropertyList(callback);
                    }
                } else {
                    requestPropertyList(callback);
                }
            }

            @Override
            public void onPropertyListHTTPSuccess(List<IPropertyList> result) { }

            @Override
            public void onPropertyListHTTPFailed(String error_message) { }
        });
    }

    @Override
    public void refreshIntelligent(String planID, String id, String page, String limit, IPicsListCallback<List<IShotPicture>> callback) {
        mPlanNetwork.requestPicsIntelligent(planID, id, page, limit, callback);
    }

    /**
     * Helper for loadPlanList: a successful network result replaces the cached plan list before
     * the caller's HTTP callback runs.
     */
    private void requestPlanList(final IPlanListCallback<List<IPlanList>> callback) {
        mPlanNetwork.requestPlanList(new IPlanListCallback<List<IPlanList>>() {
            @Override
            public void onPlanListDBSuccess(List<IPlanList> result) { }

            @Override
            public void onPlanListHTTPSuccess(List<IPlanList> result) {
                // The cache write is queued even when the caller passed no callback.
                mPlanDatabase.replacePlanList(result);
                if (callback != null) {
                    callback.onPlanListHTTPSuccess(result);
                }
            }

            @Override
            public void onPlanListHTTPFailed(VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onPlanListHTTPFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Helper for the four-argument loadPicsList; planID, ID and limit all go to the network.
     */
    private void requestPicsList(final String planID, String ID, String limit, final IPicsListCallback<List<IShotPicture>> callback) {
        mPlanNetwork.requestPicsList(planID, ID, limit, new IPicsListCallback<List<IShotPicture>>() {
            @Override
            public void onPicsListDBSuccess(List<IShotPicture> result) { }

            @Override
            public void onPicsListHTTPSuccess(List<IShotPicture> result) {
                // Replaces cached pictures with the network list before the caller is told.
                mPlanDatabase.replacePicsList(result);
                if (callback != null) {
                    callback.onPicsListHTTPSuccess(result);
                }
            }

            @Override
            public void onPicsListHTTPFailed(VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onPicsListHTTPFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Helper for loadRoleList; successful results refresh the cached roles before the caller's
     * HTTP callback.
     */
    private void requestRoleList(final IRoleListCallback<List<IRoleList>> callback) {
        mPlanNetwork.requestRoleList(new IRoleListCallback<List<IRoleList>>() {
            @Override
            public void onRoleListDBSuccess(List<IRoleList> result) { }

            @Override
            public void onRoleListHTTPSuccess(List<IRoleList> result) {
                mPlanDatabase.replaceRoleList(result);
                if (callback != null) {
                    callback.onRoleListHTTPSuccess(result);
                }
            }

            @Override
            public void onRoleListHTTPFailed(String error_message) {
                if (callback != null) {
                    callback.onRoleListHTTPFailed(error_message);
                }
            }
        });
    }

    /**
     * Helper for loadPropertyList with the same save-then-notify order.
     */
    private void requestPropertyList(final IPropertyListCallback<List<IPropertyList>> callback) {
        mPlanNetwork.requestPropertyList(new IPropertyListCallback<List<IPropertyList>>() {
            @Override
            public void onPropertyListDBSuccess(List<IPropertyList> result) { }

            @Override
            public void onPropertyListHTTPSuccess(List<IPropertyList> result) {
                mPlanDatabase.replacePropertyList(result);
                if (callback != null) {
                    callback.onPropertyListHTTPSuccess(result);
                }
            }

            @Override
            public void onPropertyListHTTPFailed(String error_message) {
                if (callback != null) {
                    callback.onPropertyListHTTPFailed(error_message);
                }
            }
        });
    }

    @Override
    public void requestDelImg(String planId, String imgId, final IPlanDeleteCallback<Void> callback) {
        mPlanNetwork.requestDelImg(planId,imgId,new IPlanDeleteCallback<Void>() {
            @Override
            public void onPlanDeleteSuccess(Void result) {
                if (null!=callback){
                    callback.onPlanDeleteSuccess(null);
                }
            }

            @Override
            public void onPlanDeleteFailed(String error_message) {
                if (null!=callback){
                    callback.onPlanDeleteFailed(error_message);
                }
            }
        });
    }
}
