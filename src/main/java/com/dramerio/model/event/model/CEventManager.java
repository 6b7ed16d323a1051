/*
 * A singleton facade that event screens call for lists, counts, details, properties and event
 * actions, splitting work between a CEventDatabase cache and a CEventNetwork. List and property
 * loads read the cache first and report a non-empty cached result. They then always go to the
 * network, write any successful network result back into the cache and report it again, so a
 * caller's callback may fire twice. Refresh methods skip the cache read but still write back,
 * while reloadEventList and updateEventList touch only the cache. init must run before any path
 * that reaches the cache. The object also holds two class-derived ids and a user token as shared
 * state.
 */
package com.dramerio.model.event.model;

import android.content.Context;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.dramerio.model.event.db.bean.IEventCount;
import com.dramerio.model.event.db.bean.IEventDetail;
import com.dramerio.model.event.db.bean.IEventHandle;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.IEventProperty;
import com.dramerio.model.event.db.bean.IEventStore;
import com.dramerio.model.event.db.bean.QueryEventListParameterBean;
import com.dramerio.model.event.model.interf.IEventCommentCallback;
import com.dramerio.model.event.model.interf.IEventCountCallback;
import com.dramerio.model.event.model.interf.IEventCreateCallback;
import com.dramerio.model.event.model.interf.IEventDealCallback;
import com.dramerio.model.event.model.interf.IEventDetailCallback;
import com.dramerio.model.event.model.interf.IEventListCallback;
import com.dramerio.model.event.model.interf.IEventPropertyCallback;
import com.dramerio.model.event.model.interf.IEventStoreCallback;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.EventCreateEntity;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;
import java.util.Map;

public class CEventManager implements IEventManager {

    private String mMessageID;
    private String mUserToken;
    private String mMessageID1;
    private CEventManager() {
    }
    private static CEventManager instance;
    /**
     * Returns the same object for the life of the process, so state set through init or the
     * setters is shared by every caller. The outer null check skips the lock once the instance
     * exists, and the inner check stops two threads that both saw null from creating two
     * instances.
     */
    public static CEventManager getInstance(){
        if (instance == null){
            synchronized (CEventManager.class) {
                if (instance == null) {
                    instance = new CEventManager();
                }
            }
        }
        return instance;
    }

    /**
     * Created together with the singleton, whereas mEventDatabase stays null until init. Any
     * earlier call that reaches the cache throws NullPointerException, including network success
     * handlers that write back.
     */
    private CEventNetwork mEventNetwork = new CEventNetwork();
    private CEventDatabase mEventDatabase;
    /**
     * Calling init again replaces the database object with one for the new userName. Tasks already
     * handed to the old object keep using that object's DAO.
     */
    public void init(Context context, String userName) {
        mEventDatabase = new CEventDatabase(context, userName);
    }

    /**
     * Joins the package name, a dot and the simple class name. For a class Inner nested in Outer
     * in package a.b, this gives a.b.Inner rather than a.b.Outer$Inner, so nested classes with the
     * same simple name in one package produce the same id.
     */
    public void setMessageID(Class<?> clazz) {
        String packageName = clazz.getPackage().getName();
        String className = clazz.getSimpleName();
        mMessageID = packageName + "." + className;
        PringLog.print("dramerio", "messageID: " + mMessageID);
    }

    public String getMessageID() {
        return mMessageID;
    }

    /**
     * Follows the same naming rule as setMessageID but stores into mMessageID1. The log line uses
     * the same messageID label for both ids.
     */
    public void setMessagePID(Class<?> clazz) {
        String packageName = clazz.getPackage().getName();
        String className = clazz.getSimpleName();
        mMessageID1 = packageName + "." + className;
        PringLog.print("dramerio", "messageID: " + mMessageID1);
    }

    public String getMessagePID() {
        return mMessageID1;
    }

    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    public String getUserToken() {
        return mUserToken;
    }

    @Override
    public void dealEvent(Map<String, String> params, final IEventDealCallback<IEventHandle> callback) {

    }

    @Override
    public void loadEventList(final int eventFlag, final IEventListCallback<List<IEventList>> callback) {
        // The database wrapper only fires onEventListDBSuccess, so that is the only method of this
        // adapter that does any work; the other four are no-ops.
        mEventDatabase.queryEventList(eventFlag, new IEventListCallback<List<IEventList>>() {
            @Override
            public void onEventListDBSuccess(List<IEventList> list) {
                // A null or empty cache is not reported. On a first load the caller therefore sees
                // only the network result or the network failure.
                if (null != list && 0 != list.size()) {
                    if (null != callback) {
                        callback.onEventListDBSuccess(list);
                    }
                }
                // Runs whether or not the cache had data, and only after the cache query has
                // delivered, so the network outcome always comes after any cached list.
                requestEventList(eventFlag, callback);
            }

            @Override
            public void onTimeOutEventListSuccess(List<IEventList> iEventLists) {

            }

            @Override
            public void onTimeOutEventListFail(String errorMessage) {

            }

            @Override
            public void onEventListHTTPSuccess(List<IEventList> list) {

            }

            @Override
            public void onEventListHTTPFailed(String errorMessage) {

            }
        });
    }

    @Override
    public void refreshEventList(int eventFlag, IEventListCallback<List<IEventList>> callback) {
        // Skips the cache read, but a successful result is still written back through
        // requestEventList.
        requestEventList(eventFlag, callback);
    }

    @Override
    public void refreshEventListV2(QueryEventListParameterBean queryEventListParameterBean, IEventListCallback<List<IEventList>> callback) {
        requestEventListV2(queryEventListParameterBean, callback);
    }

    @Override
    public void refreshTimeOutEventList(QueryEventListParameterBean queryEventListParameterBean, IEventListCallback<List<IEventList>> callback) {
        requestTimeOutEventList(queryEventListParameterBean, callback);
    }

    @Override
    public void reloadEventList(int eventFlag, IEventListCallback<List<IEventList>> callback) {
        // Reads the cache only and fetches nothing. The callback receives whatever the query
        // returns, without the non-empty filter that loadEventList applies.
        mEventDatabase.queryEventList(eventFlag, callback);
    }

    @Override
    public void updateEventList(String eventID, String state) {
        // Changes only the cached state; this method sends nothing to the network.
        mEventDatabase.updateEventList(eventID, state);
    }

    @Override
    public void loadEventStore(String fields, IEventStoreCallback<IEventStore> callback) {
        // Store, count, deal, comment, detail and create calls pass straight through to
        // CEventNetwork. They neither read nor write the cache, so they do not depend on init.
        mEventNetwork.requestEventStore(fields, callback);
    }

    @Override
    public void loadEventCount(QueryEventListParameterBean queryEventListParameterBean, final IEventCountCallback<IEventCount> callback) {
        mEventNetwork.requestEventCount(queryEventListParameterBean, callback);
    }

    @Override
    public void requestEventDeal(String original_event_id, String option, String remarks, final IEventDealCallback<Void> callback) {
        mEventNetwork.requestEventDeal(original_event_id, option, remarks, callback);
    }

    @Override
    public void requestEventComment(String eid, String remarks, IEventCommentCallback<Void> callback) {
        mEventNetwork.requestEventComment(eid, remarks, callback);
    }

    @Override
    public void requestEventDetail(String eid, IEventDetailCallback<IEventDetail> callback) {
        mEventNetwork.requestEventDetail(eid, callback);
    }

    @Override
    public void requestEventCreate(Map<String, String> params, IEventCreateCallback<EventCreateEntity> callback) {
        mEventNetwork.requestEventCreate(params, callback);
    }

    @Override
    public void requestEventProperty(final String property_id, final IEventPropertyCallback<List<IEventProperty>> callback) {
        // The database query here is run with a null id; property_id is used only for the network
        // request. Non-empty cached results are reported before that request starts, so the
        // callback can see a DB success followed by an HTTP success or failure.
        mEventDatabase.queryEventProperty(null, new ITask.ITaskCallBack<List<IEventProperty>>() {
            @Override
            public void success(MSG<List<IEventProperty>> msg) {
                if (null != msg.getObj() && 0 != msg.getObj().size()) {
                    if (null != callback) {
                        callback.onEventPropertyDBSuccess(msg.getObj());
                    }
                }
                requestEventPropertyNet(property_id, callback);
            }
        });
    }

    /**
     * Writes a successful HTTP list into the cache with isNew true and then forwards it. A failure
     * is only forwarded, and the cache is left as it was.
     */
    private void requestEventList(final int eventFlag, final IEventListCallback<List<IEventList>> callback) {
        mEventNetwork.requestEventList(eventFlag, new IEventListCallback<List<IEventList>>() {
            @Override
            public void onEventListDBSuccess(List<IEventList> list) {

            }

            @Override
            public void onTimeOutEventListSuccess(List<IEventList> iEventLists) {

            }

            @Override
            public void onTimeOutEventListFail(String errorMessage) {

            }

            @Override
            public void onEventListHTTPSuccess(List<IEventList> list) {
                mEventDatabase.replaceEventList(list,true);

                if (null != callback) {
                    callback.onEventListHTTPSuccess(list);
                }
            }

            @Override
            public void onEventListHTTPFailed(String errorMessage) {
                if (null != callback) {
                    callback.onEventListHTTPFailed(errorMessage);
                }
            }
        });
    }

    /**
     * Does the same write-back and forwarding as requestEventList, but takes its query from a
     * QueryEventListParameterBean instead of an event flag.
     */
    private void requestEventListV2(QueryEventListParameterBean queryEventListParameterBean,
            final IEventListCallback<List<IEventList>> callback) {
        mEventNetwork.requestEventListV2(queryEventListParameterBean, new IEventListCallback<List<IEventList>>() {
            @Override
            public void onEventListDBSuccess(List<IEventList> list) {

            }

            @Override
            public void onTimeOutEventListSuccess(List<IEventList> iEventLists) {

            }

            @Override
            public void onTimeOutEventListFail(String errorMessage) {

            }

            @Override
            public void onEventListHTTPSuccess(List<IEventList> list) {
                mEventDatabase.replaceEventList(list, true);

                if (null != callback) {
                    callback.onEventListHTTPSuccess(list);
                }
            }

            @Override
            public void onEventListHTTPFailed(String errorMessage) {
                if (null != callback) {
                    callback.onEventListHTTPFailed(errorMessage);
                }
            }
        });
    }

    /**
     * Time-out results arrive through the onTimeOut callbacks rather than the HTTP ones. They are
     * still stored through the same replaceEventList call, with isNew true, that regular lists
     * use.
     */
    private void requestTimeOutEventList(QueryEventListParameterBean queryEventListParameterBean,
            final IEventListCallback<List<IEventList>> callback) {
        mEventNetwork.requestTimeOutEventList(queryEventListParameterBean, new IEventListCallback<List<IEventList>>() {
            @Override
            public void onEventListDBSuccess(List<IEventList> list) {

            }

            @Override
            public void onTimeOutEventListSuccess(List<IEventList> iEventLists) {
                mEventDatabase.replaceEventList(iEventLists,true);

                if (null != callback) {
                    callback.onTimeOutEventListSuccess(iEventLists);
                }
            }

            @Override
            public void onTimeOutEventListFail(String errorMessage) {
                if (null != callback) {
                    callback.onTimeOutEventListFail(errorMessage);
                }
            }

            @Override
            public void onEventListHTTPSuccess(List<IEventList> list) {

            }

            @Override
            public void onEventListHTTPFailed(String errorMessage) {

            }
        });
    }

    /**
     * Stores a successful property list through replaceEventProperty before forwarding it. On
     * failure the VolleyEntity is passed through unchanged and the cached properties are kept.
     */
    private void requestEventPropertyNet(final String property_id, final IEventPropertyCallback<List<IEventProperty>> callback) {
        mEventNetwork.requestEventProperty(property_id, new IEventPropertyCallback<List<IEventProperty>>() {
            @Override
            public void onEventPropertyDBSuccess(List<IEventProperty> list) {

            }

            @Override
            public void onEventPropertyHTTPSuccess(List<IEventProperty> list) {
                mEventDatabase.replaceEventProperty(list);

                if (null != callback) {
                    callback.onEventPropertyHTTPSuccess(list);
                }
            }

            @Override
            public void onEventPropertyHTTPFailed(VolleyEntity volleyEntity) {
                if (null != callback) {
                    callback.onEventPropertyHTTPFailed(volleyEntity);
                }
            }
        });
    }
}
