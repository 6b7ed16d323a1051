/*
 * Process-wide entry point for VRP data that answers each request from the cache first and then
 * from the network. A request reads the database through CVRPDatabase and reports any non-empty
 * cached result as a DB success. It then calls CVRPNetwork, and a network success is written back
 * to the database before being reported as an HTTP success. One callback can therefore fire twice,
 * first from the cache and then from the network. init must run before either request method,
 * because the database is created there. HttpUrlBuilder reads the user token kept here.
 */
package com.dramerio.model.vrp.model;

import android.content.Context;

import com.frame.lib.log.L;
import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.vrp.db.bean.IEventProperty;
import com.dramerio.model.vrp.http.entity.VRPDate;
import com.dramerio.model.vrp.http.entity.VRPEntity;
import com.dramerio.model.vrp.model.interf.BaseIF;
import com.dramerio.model.vrp.model.interf.IEventPropertyCallback;

import java.util.List;

public class CVRPManager implements IVRPManager {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CVRPManager instance = null;
    private String mUserToken;

    private CVRPNetwork mVRPNetwork = new CVRPNetwork();
    /**
     * Stays null until init runs; the request methods dereference it without a check.
     */
    private CVRPDatabase mVRPDatabase;
    public static CVRPManager getInstance() {
        if (instance == null) {
            synchronized (CVRPManager.class) {
                if (instance == null) {
                    instance = new CVRPManager();
                }
            }
        }
        return instance;
    }

    private CVRPManager() {
    }

    public void init(Context context, String userName) {
        mVRPDatabase = new CVRPDatabase(context, userName);
    }

    private String mMessageID;
    /**
     * Joins the package and simple class name; for example, a class Foo in com.example gives
     * "com.example.Foo".
     */
    public void setMessageID(Class<?> cls){
        String packageName = cls.getPackage().getName();
        String className = cls.getSimpleName();
        mMessageID = packageName + "." + className;
        L.i("app", "messageID: " + mMessageID);
    }
    public String getMessageID(){
        return mMessageID;
    }

    public void setUserToken(String userToken){
        this.mUserToken = userToken;
    }

    public String getUserToken(){
        return mUserToken;
    }

    @Override
    public void requestEventProperty(final String propertyId, final IEventPropertyCallback<List<IEventProperty>> callback) {
        mVRPDatabase.queryEventProperty(null, new ITask.ITaskCallBack<List<IEventProperty>>() {
            @Override
            public void success(MSG<List<IEventProperty>> msg) {
                // An empty or null cached list is not reported, but the network request below
                // still runs.
                if (msg.getObj() != null && msg.getObj().size() != 0) {
                    if (callback != null) {
                        callback.onEventPropertyDBSuccess(msg.getObj());
                    }
                }
                requestEventPropertyNet(propertyId, callback);
            }
        });
    }

    private void requestEventPropertyNet(String propertyIds, final IEventPropertyCallback<List<IEventProperty>> callback) {
        this.mVRPNetwork.requestEventProperty(propertyIds, new IEventPropertyCallback<List<IEventProperty>>() {
            // The network layer never reports cache hits, so this branch is left empty.
            @Override
            public void onEventPropertyDBSuccess(List<IEventProperty> iEventPropertie) {

            }

            @Override
            public void onEventPropertyHTTPSuccess(List<IEventProperty> iEventPropertie) {
                // The fresh list is queued for storage before the caller is notified, so later
                // requests can serve it from the cache.
                CVRPManager.this.mVRPDatabase.replaceEventProperty(iEventPropertie);
                if (callback != null) {
                    callback.onEventPropertyHTTPSuccess(iEventPropertie);
                }
            }

            @Override
            public void onEventPropertyHTTPFailed(VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onEventPropertyHTTPFailed(volleyEntity);
                }
            }
        });
    }

    @Override
    public void requestVRP(final String pros, final String stores, final String beginTime, final String endTime, final IEventPropertyCallback<VRPDate> callback) {
        mVRPDatabase.queryVRP(new ITask.ITaskCallBack<VRPDate>() {
            @Override
            public void success(MSG<VRPDate> msg) {
                // The cache counts as present only when property_statistics has at least one
                // entry; totals alone are not reported.
                if (msg.getObj() != null && msg.getObj().getProperty_statistics() != null && msg.getObj().getProperty_statistics().size() != 0) {
                    if (callback != null) {
                        callback.onEventPropertyDBSuccess(msg.getObj());
                    }
                }
                requestVRPNet(pros, stores, beginTime, endTime, callback);
            }
        });
    }

    private void requestVRPNet(String pros, String stores, String beginTime, String endTime, final IEventPropertyCallback<VRPDate> callback) {
        this.mVRPNetwork.requestVRP(pros, stores, beginTime, endTime, new BaseIF<VRPEntity>() {
            @Override
            public void onSuccess(VRPEntity t) {
                // A response without data is treated as a failure, and because no VolleyEntity
                // exists here, both failure paths pass null.
                if (t != null && t.getData() != null) {
                    CVRPManager.this.mVRPDatabase.replaceVRP(t.getData());
                    if (callback != null) {
                        callback.onEventPropertyHTTPSuccess(t.getData());
                    }
                } else {
                    if (callback != null) {
                        callback.onEventPropertyHTTPFailed(null);
                    }
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                if (callback != null) {
                    callback.onEventPropertyHTTPFailed(null);
                }
            }
        });
    }
}
