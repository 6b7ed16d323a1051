/*
 * Gives callers a store-data facade over one IStoreSqliteDBDao: almost every public method wraps a
 * single DAO call in a StoreDBTask and hands it to a TaskManager owned by this object, rather than
 * calling the DAO in the method body. Write methods (replace, update, delete, add) build the task
 * with no callback, so the caller gets no signal when the change is done. Query methods pass an
 * ITaskCallBack whose success unwraps msg.getObj() and forwards it to a caller-supplied listener,
 * skipping it when that listener is null. A few methods call the DAO directly and return its
 * result, and getDBInstance exposes the DAO itself; those paths bypass the task manager.
 */
package com.dramerio.model.store.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.frame.lib.task.TaskManager;
import com.dramerio.model.store.db.IStoreSqliteDBDao;
import com.dramerio.model.store.db.IStoreSqliteDBImpl;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreCollect;
import com.dramerio.model.store.db.bean.IStoreDevice;
import com.dramerio.model.store.db.bean.IStoreDevicePicture;
import com.dramerio.model.store.db.bean.IStoreGroup;
import com.dramerio.model.store.db.bean.IStoreHistory;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTypeCallback;
import com.dramerio.model.store.model.interf.IStoreLastCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.store.model.interf.IUserGroupCallback;
import com.dramerio.model.task.StoreDBTask;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.bean.Shopowner;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.module.jpush.IJPushUpdateCallback;
import com.dramerio.model.thridpart.volley.BaseIF;

import java.util.List;
import java.util.Map;

public class CStoreDatabase {

    /**
     * Created once in the constructor and never reassigned, so every task and every direct call on
     * this instance goes to the same DAO, opened for the merchant_id given at construction.
     */
    private IStoreSqliteDBDao mIStoreSqliteDBDao;
    /**
     * Each instance creates its own TaskManager; every asynchronous method of this instance hands
     * its StoreDBTask to this one manager, and how and when those tasks run is decided there.
     */
    private TaskManager mTaskManager;

    /**
     * merchant_id and the Context go straight to IStoreSqliteDBImpl; this constructor does no
     * checks of its own, so a null or empty id reaches the DAO as given.
     */
    public CStoreDatabase(Context context, String merchant_id) {
        mIStoreSqliteDBDao = new IStoreSqliteDBImpl(context,merchant_id);
        mTaskManager = new TaskManager();
    }

    /**
     * Returns the live DAO, not a wrapper; calls made on it execute inside the caller's own call
     * and skip the task manager, so they are not sequenced with tasks queued through the methods
     * below.
     */
    public IStoreSqliteDBDao getDBInstance() {
        return mIStoreSqliteDBDao;
    }

    // ======================= store_list start =============================
    public void replaceStoreList(final List<IStoreList> list) {
        // Every StoreDBTask in this class is built with 0 as its first argument; what that value
        // means is defined in StoreDBTask. No callback is passed, so the list returned from doTask
        // is the task's result value but nothing in this class reads it, and the caller cannot
        // tell when the replace has finished.
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreList>>() {
            @Override
            public List<IStoreList> doTask() {
                // The task holds the caller's own list, so any change the caller makes to it
                // before doTask runs is what the DAO receives.
                mIStoreSqliteDBDao.replaceStoreList(list);
                return list;
            }
        }));
    }

    /**
     * Same queued write shape as replaceStoreList, but routed to the DAO's
     * replaceStoreListHasPermission; which rows that touches is decided in the DAO.
     */
    public void replaceStoreListHasPermission(final List<IStoreList> list) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreList>>() {
            @Override
            public List<IStoreList> doTask() {
                mIStoreSqliteDBDao.replaceStoreListHasPermission(list);
                return list;
            }
        }));
    }

    /**
     * The changed stores, the string array and the time string travel together in one task, so the
     * DAO receives all three in a single call rather than as separate steps.
     */
    public void replaceStoreChanges(final List<IStoreList> list, final String[] array, final String time) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreList>>() {
            @Override
            public List<IStoreList> doTask() {
                mIStoreSqliteDBDao.replaceStoreChanges(list, array, time);
                return list;
            }
        }));
    }

    /**
     * Unlike the replace methods above it takes IStoreCollect items and hands them to the DAO's
     * updateStoreList, again with no completion notice.
     */
    public void updateStoreList(final List<IStoreCollect> list) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreCollect>>() {
            @Override
            public List<IStoreCollect> doTask() {
                mIStoreSqliteDBDao.updateStoreList(list);
                return list;
            }
        }));
    }
    // ======================= store_list end ===============================

    // ======================= store_table start ============================
    public void queryStoreListIDS(final int limit, final IStoreListCallback<String> callBack) {
        // Reads store ids with the given limit and passes the single string result to
        // onStoreListSuccess; if callBack is null the query still runs and its result is dropped.
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>(){
            @Override
            public String doTask() {
                return mIStoreSqliteDBDao.queryStoreListIds(limit);
            }
        }, new ITask.ITaskCallBack<String>() {
            // Only success is overridden here, so this wrapper gives the listener no failure
            // signal.
            @Override
            public void success(MSG<String> msg) {
                // The same null guard appears in every wrapping callback below: a null listener
                // means the query runs with no one told, not an error.
                if(callBack != null){
                    callBack.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }
    /**
     * The caller's ITaskCallBack goes into the task unwrapped and with no null check here, so
     * whatever StoreDBTask does with a null callback applies.
     */
    public void queryLastUpTime(final String table_name, final ITask.ITaskCallBack<String> callBack) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>(){
            @Override
            public String doTask() {
                return mIStoreSqliteDBDao.queryLastUpTime(table_name);
            }
        }, callBack));
    }
    /**
     * Same pass-through shape as queryLastUpTime, but reaches the DAO's queryStoreTime for the
     * table.
     */
    public void queryStoreTime(final String table_name, final ITask.ITaskCallBack<String> callBack) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>(){
            @Override
            public String doTask() {
                return mIStoreSqliteDBDao.queryStoreTime(table_name);
            }
        }, callBack));
    }
    /**
     * This overload adds store_id and calls the DAO's two-argument queryLastUpTime(table_name,
     * store_id), not queryStoreTime, so it yields whatever that DAO method returns for one store.
     */
    public void queryStoreTime(final String table_name, final String store_id, final ITask.ITaskCallBack<String> callBack) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>(){
            @Override
            public String doTask() {
                return mIStoreSqliteDBDao.queryLastUpTime(table_name, store_id);
            }
        }, callBack));
    }
    // ======================= store_table end ==============================

    // ======================= store_property start ============================
    public void replaceStoreChannel(final List<IStoreChannel> list) {
        // Queued write of channel rows; like the other writes it reports nothing back.
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreChannel>>() {
            @Override
            public List<IStoreChannel> doTask() {
                mIStoreSqliteDBDao.replaceStoreChannel(list);
                return list;
            }
        }));
    }
    /**
     * Takes IStoreProperty items; the other updateStoreChannel below takes IStoreCamera items plus
     * a flag.
     */
    public void updateStoreChannel(final List<IStoreProperty> list) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreProperty>>() {
            @Override
            public List<IStoreProperty> doTask() {
                mIStoreSqliteDBDao.updateStoreChannel(list);
                return list;
            }
        }));
    }
    /**
     * Both updateStoreChannel overloads take a List, and generic types are erased, so the compiler
     * tells them apart only by the extra boolean; the list's element type must match the overload
     * picked. update_sost is forwarded unchanged.
     */
    public void updateStoreChannel(final List<IStoreCamera> list, final boolean update_sost) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreCamera>>() {
            @Override
            public List<IStoreCamera> doTask() {
                mIStoreSqliteDBDao.updateStoreChannel(list, update_sost);
                return list;
            }
        }));
    }
    // ======================= store_property end ==============================

    public void replaceStoreDevice(final List<IStoreDevice> list) {
        // Queued replace of device rows with no callback.
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreDevice>>() {
            @Override
            public List<IStoreDevice> doTask() {
                mIStoreSqliteDBDao.replaceStoreDevice(list);
                return list;
            }
        }));
    }

    public void replaceStoreArea(final List<IStoreArea> list) {
        // Queued replace of area rows. A query issued right after this call is also just handed to
        // the task manager, so whether it sees the new rows depends on the order in which
        // TaskManager runs tasks.
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreArea>>() {
            @Override
            public List<IStoreArea> doTask() {
                mIStoreSqliteDBDao.replaceStoreArea(list);
                return list;
            }
        }));
    }

    /**
     * Two queryStoreArea overloads: this one filters by parent_id and status, the next by status
     * alone; both hand the caller's callback straight to the task.
     */
    public void queryStoreArea(final String parent_id, final String status, final ITask.ITaskCallBack<List<IStoreArea>> callBack) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreArea>>(){
            @Override
            public List<IStoreArea> doTask() {
                return mIStoreSqliteDBDao.queryStoreArea(parent_id, status);
            }
        }, callBack));
    }
    public void queryStoreArea(final String status, final ITask.ITaskCallBack<List<IStoreArea>> callBack) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreArea>>(){
            @Override
            public List<IStoreArea> doTask() {
                return mIStoreSqliteDBDao.queryStoreArea(status);
            }
        }, callBack));
    }
    /**
     * area_id and level are forwarded unchanged; the accepted range of level and what each value
     * selects are defined by the DAO.
     */
    public void queryStoreAreaByStore(final String area_id, final int level, final ITask.ITaskCallBack<List<IStoreArea>> callBack) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreArea>>(){
            @Override
            public List<IStoreArea> doTask() {
                return mIStoreSqliteDBDao.queryStoreAreaByStore(area_id,level);
            }
        }, callBack));
    }

    /**
     * Runs the DAO query inside this call and returns its list directly, with no task or callback,
     * so the caller waits for the database read to finish.
     */
    public List<IStoreArea> queryStoreAreaByStoreAnyan(final String area_id, final int level) {
        return mIStoreSqliteDBDao.queryStoreAreaByStoreAnyan(area_id,level);
    }
    /**
     * Same direct, unqueued form for the V2 area query; the two differ only in which DAO method
     * they reach.
     */
    public List<IStoreArea> queryStoreAreaByStoreV2(final String area_id, final int level) {
        return mIStoreSqliteDBDao.queryStoreAreaByStoreV2(area_id,level);
    }

    /**
     * Takes one IStoreList, not a list, and queues it for the DAO's replaceStoreLast.
     */
    public void replaceStoreLast(final IStoreList iStoreList) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<IStoreList>() {
            @Override
            public IStoreList doTask() {
                mIStoreSqliteDBDao.replaceStoreLast(iStoreList);
                return iStoreList;
            }
        }));
    }

    /**
     * Delivers the list from the DAO's queryStoreLast to onStoreLastSuccess; a null callback
     * leaves the query running with its result dropped.
     */
    public void queryStoreLast(final IStoreLastCallback<List<IStoreList>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreList>>() {
            @Override
            public List<IStoreList> doTask() {
                return mIStoreSqliteDBDao.queryStoreLast();
            }
        }, new ITask.ITaskCallBack<List<IStoreList>>() {
            @Override
            public void success(MSG<List<IStoreList>> msg) {
                if(callback != null){
                    callback.onStoreLastSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * Queues one search string for storing; returning it from doTask only sets the task's result
     * value.
     */
    public void replaceStoreSearch(final String search) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>() {
            @Override
            public String doTask() {
                mIStoreSqliteDBDao.replaceStoreSearch(search);
                return search;
            }
        }));
    }

    /**
     * doTask returns null because the delete has no value to report, and with no callback attached
     * that null reaches no listener.
     */
    public void deleteStoreSearch() {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>() {
            @Override
            public String doTask() {
                mIStoreSqliteDBDao.deleteStoreSearch();
                return null;
            }
        }));
    }

    /**
     * Two queryStoreSearch overloads: without a key it yields a list of strings, with a key a list
     * of IStoreList rows for that key; both report through onStoreDefaultSuccess.
     */
    public void queryStoreSearch(final IStoreDefaultCallback<List<String>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<String>>() {
            @Override
            public List<String> doTask() {
                return mIStoreSqliteDBDao.queryStoreSearch();
            }
        }, new ITask.ITaskCallBack<List<String>>() {
            @Override
            public void success(MSG<List<String>> msg) {
                if(callback != null){
                    callback.onStoreDefaultSuccess(msg.getObj());
                }
            }
        }));
    }
    public void queryStoreSearch(final String key, final IStoreDefaultCallback<List<IStoreList>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreList>>() {
            @Override
            public List<IStoreList> doTask() {
                return mIStoreSqliteDBDao.queryStoreSearch(key);
            }
        }, new ITask.ITaskCallBack<List<IStoreList>>() {
            @Override
            public void success(MSG<List<IStoreList>> msg) {
                if(callback != null){
                    callback.onStoreDefaultSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * isUpdate is an int passed as is; the values it may take are set by the DAO.
     */
    public void replaceStoreJPush(final String moduleId, final int isUpdate) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>(){
            @Override
            public String doTask() {
                mIStoreSqliteDBDao.replaceStoreJPush(moduleId, isUpdate);
                return null;
            }
        }));
    }
    /**
     * Looks up the string the DAO holds for moduleId and passes it to onStoreJPushSuccess.
     */
    public void queryStoreJPush(final String moduleId, final IJPushUpdateCallback<String> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>(){
            @Override
            public String doTask() {
                return mIStoreSqliteDBDao.queryStoreJPush(moduleId);
            }
        }, new ITask.ITaskCallBack<String>() {
            @Override
            public void success(MSG<String> msg) {
                if(callback != null){
                    callback.onStoreJPushSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * queryStoreList has three overloads with different result types: a List for a key here, a Map
     * with no filter, and an int array when a boolean follows the callback. The callback's type
     * argument must match the overload chosen, and in the int array form the callback comes first.
     */
    public void queryStoreList(final String key, final IStoreListCallback<List<IStoreList>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreList>>() {
            @Override
            public List<IStoreList> doTask() {
                return mIStoreSqliteDBDao.queryStoreList(key);
            }
        }, new ITask.ITaskCallBack<List<IStoreList>>() {
            @Override
            public void success(MSG<List<IStoreList>> msg) {
                if(callback != null){
                    callback.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * This method only reads: it calls the DAO's queryStoreListHasPermission for storeId and
     * forwards the list to onStoreListSuccess.
     */
    public void deliveryStoreListHasPermission(final String storeId, final IStoreListCallback<List<IStoreList>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreList>>() {
            @Override
            public List<IStoreList> doTask() {
                return mIStoreSqliteDBDao.queryStoreListHasPermission(storeId);
            }
        }, new ITask.ITaskCallBack<List<IStoreList>>() {
            @Override
            public void success(MSG<List<IStoreList>> msg) {
                if(callback != null){
                    callback.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * Forwards the DAO's map of IStoreList values keyed by String; what each key holds is decided
     * by the DAO.
     */
    public void queryStoreList(final IStoreListCallback<Map<String, IStoreList>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<Map<String, IStoreList>>() {
            @Override
            public Map<String, IStoreList> doTask() {
                return mIStoreSqliteDBDao.queryStoreList();
            }
        }, new ITask.ITaskCallBack<Map<String, IStoreList>>() {
            @Override
            public void success(MSG<Map<String, IStoreList>> msg) {
                if(callback != null){
                    callback.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * enable is forwarded to the DAO's boolean overload, which returns an int array; its length
     * and the meaning of each slot are defined there.
     */
    public void queryStoreList(final IStoreListCallback<int []> callback, final boolean enable) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<int []>() {
            @Override
            public int [] doTask() {
                return mIStoreSqliteDBDao.queryStoreList(enable);
            }
        }, new ITask.ITaskCallBack<int []>() {
            @Override
            public void success(MSG<int []> msg) {
                if(callback != null){
                    callback.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }

    public void queryStoreListWithChannel(final String city,final String groupID, final boolean isCollect, final String key, final IStoreListCallback<List<IStoreList2>> callback) {
        // city, groupID and key are all plain Strings in adjacent positions. Swapping two of them
        // compiles and silently changes the query.
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreList2>>() {
            @Override
            public List<IStoreList2> doTask() {
                return mIStoreSqliteDBDao.queryStoreListWithChannel(city,groupID,isCollect,key);
            }
        }, new ITask.ITaskCallBack<List<IStoreList2>>() {
            @Override
            public void success(MSG<List<IStoreList2>> msg) {
                if(callback != null){
                    callback.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }

    public void queryStoreListWithChannelV2(final String storeStatus,final String city, final String groupID,final boolean isCollect, final String key, final IStoreListCallback<List<IStoreList2>> callback) {
        // V2 adds storeStatus in front of city. It is another String, so a misplaced argument
        // still compiles.
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreList2>>() {
            @Override
            public List<IStoreList2> doTask() {
                return mIStoreSqliteDBDao.queryStoreListWithChannelV2(storeStatus,city,groupID,isCollect,key);
            }
        }, new ITask.ITaskCallBack<List<IStoreList2>>() {
            @Override
            public void success(MSG<List<IStoreList2>> msg) {
                if(callback != null){
                    callback.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * Queued lookup by branch code; the same DAO method is also reachable synchronously through
     * queryStoreListWithBranchCodeV2.
     */
    public void queryStoreListWithBranchCode(final String branchCode, final IStoreListCallback<List<IStoreList2>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreList2>>() {
            @Override
            public List<IStoreList2> doTask() {
                return mIStoreSqliteDBDao.queryStoreListWithBranchCode(branchCode);
            }
        }, new ITask.ITaskCallBack<List<IStoreList2>>() {
            @Override
            public void success(MSG<List<IStoreList2>> msg) {
                if(callback != null){
                    callback.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * Synchronous twin of queryStoreListWithBranchCode: the same DAO call, but run inside this
     * call and returned, with no task or callback.
     */
    public List<IStoreList2> queryStoreListWithBranchCodeV2(final String branchCode) {
        return  mIStoreSqliteDBDao.queryStoreListWithBranchCode(branchCode);
    }

    public void queryStoreListWithChannelV3(final String storeStatus,final String city, final String groupID,final boolean isCollect, final String storeId, final IStoreListCallback<List<IStoreList2>> callback) {
        // V3 takes V2's arguments, with a store id in the last place where V2 takes the name key.
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreList2>>() {
            @Override
            public List<IStoreList2> doTask() {
                return mIStoreSqliteDBDao.queryStoreListWithChannelV3(storeStatus,city,groupID,isCollect,storeId);
            }
        }, new ITask.ITaskCallBack<List<IStoreList2>>() {
            @Override
            public void success(MSG<List<IStoreList2>> msg) {
                if(callback != null){
                    callback.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * cityId is forwarded unchanged and the list goes to onStoreListSuccess.
     */
    public void queryStoreListByCityID(final String cityId, final IStoreListCallback<List<IStoreList>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreList>>() {
            @Override
            public List<IStoreList> doTask() {
                return mIStoreSqliteDBDao.queryStoreListByCityID(cityId);
            }
        }, new ITask.ITaskCallBack<List<IStoreList>>() {
            @Override
            public void success(MSG<List<IStoreList>> msg) {
                if(callback != null){
                    callback.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }
    /**
     * Takes no filter and reports through IStoreDefaultCallback rather than IStoreListCallback, so
     * listeners for this query implement onStoreDefaultSuccess.
     */
    public void queryStoreListByCollect(final IStoreDefaultCallback<List<IStoreList>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreList>>() {
            @Override
            public List<IStoreList> doTask() {
                return mIStoreSqliteDBDao.queryStoreListByCollect();
            }
        }, new ITask.ITaskCallBack<List<IStoreList>>() {
            @Override
            public void success(MSG<List<IStoreList>> msg) {
                if(callback != null){
                    callback.onStoreDefaultSuccess(msg.getObj());
                }
            }
        }));
    }
    /**
     * The public name is queryStoreListFoeProperty while the DAO method it calls is
     * queryStoreListForProperty; callers must use the spelling declared here.
     */
    public void queryStoreListFoeProperty(final String key, final IStoreListCallback<List<IStoreList>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreList>>() {
            @Override
            public List<IStoreList> doTask() {
                return mIStoreSqliteDBDao.queryStoreListForProperty(key);
            }
        }, new ITask.ITaskCallBack<List<IStoreList>>() {
            @Override
            public void success(MSG<List<IStoreList>> msg) {
                if(callback != null){
                    callback.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * enable is an int rather than a boolean and is passed unchanged; the DAO decides which values
     * it accepts.
     */
    public void updateStoreCollect(final String store_id, final int enable) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>(){
            @Override
            public String doTask() {
                mIStoreSqliteDBDao.updateStoreCollect(store_id, enable);
                return null;
            }
        }));
    }
    /**
     * Reads one IStoreList for store_id and passes it to onStoreDefaultSuccess.
     */
    public void queryStoreCollectByStoreID(final String store_id, final IStoreDefaultCallback<IStoreList> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<IStoreList>(){
            @Override
            public IStoreList doTask() {
                return mIStoreSqliteDBDao.queryStoreCollectByStoreID(store_id);
            }
        }, new ITask.ITaskCallBack<IStoreList>() {
            @Override
            public void success(MSG<IStoreList> msg) {
                if(callback != null){
                    callback.onStoreDefaultSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * queryStoreChannel has three overloads with different listener types: (key, channelType)
     * reports through IStoreDefaultCallback, while the no-argument one and the (store_id, alias,
     * channel_id) one report through IStoreChannelCallback.
     */
    public void queryStoreChannel(final String key,final int channelType, final IStoreDefaultCallback<List<IStoreChannel>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreChannel>>() {
            @Override
            public List<IStoreChannel> doTask() {
                return mIStoreSqliteDBDao.queryStoreChannel(key,channelType);
            }
        }, new ITask.ITaskCallBack<List<IStoreChannel>>() {
            @Override
            public void success(MSG<List<IStoreChannel>> msg) {
                if(callback != null){
                    callback.onStoreDefaultSuccess(msg.getObj());
                }
            }
        }));
    }
    /**
     * Reads the channel list with no filter and forwards it to onStoreChannelSuccess.
     */
    public void queryStoreChannel(final IStoreChannelCallback<List<IStoreChannel>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreChannel>>() {
            @Override
            public List<IStoreChannel> doTask() {
                return mIStoreSqliteDBDao.queryStoreChannel();
            }
        }, new ITask.ITaskCallBack<List<IStoreChannel>>() {
            @Override
            public void success(MSG<List<IStoreChannel>> msg) {
                if(callback != null){
                    callback.onStoreChannelSuccess(msg.getObj());
                }
            }
        }));
    }
    /**
     * Queued property lookup by key, reported through onStoreDefaultSuccess.
     */
    public void queryStoreProperty(final String key, final IStoreDefaultCallback<List<IStoreProperty>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreProperty>>() {
            @Override
            public List<IStoreProperty> doTask() {
                return mIStoreSqliteDBDao.queryStoreProperty(key);
            }
        }, new ITask.ITaskCallBack<List<IStoreProperty>>() {
            @Override
            public void success(MSG<List<IStoreProperty>> msg) {
                if(callback != null){
                    callback.onStoreDefaultSuccess(msg.getObj());
                }
            }
        }));
    }
    /**
     * store_id, alias and channel_id are three adjacent Strings, so swapping any two still
     * compiles; the result is a String-to-String map from the DAO.
     */
    public void queryStoreChannel(final String store_id, final String alias, final String channel_id, final IStoreChannelCallback<Map<String, String>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<Map<String, String>>(){
            @Override
            public Map<String, String> doTask() {
                return mIStoreSqliteDBDao.queryStoreChannel(store_id, alias, channel_id);
            }
        }, new ITask.ITaskCallBack<Map<String, String>>() {
            @Override
            public void success(MSG<Map<String, String>> msg) {
                if(callback != null){
                    callback.onStoreChannelSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * The table name goes to the DAO unchanged; this class does not check it against any set of
     * table names.
     */
    public void deleteStoreTable(final String table) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>() {
            @Override
            public String doTask() {
                mIStoreSqliteDBDao.deleteStoreTable(table);
                return table;
            }
        }));
    }

    /**
     * doTask returns an empty string only to fill the String result type; no callback is attached.
     */
    public void addShotPic(final IShotPicture shotPic) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>() {
            @Override
            public String doTask() {
                mIStoreSqliteDBDao.addShotPic(shotPic);
                return "";
            }
        }));
    }

    /**
     * Unlike most queries here, the caller supplies the ITaskCallBack itself and receives the MSG,
     * reading getObj from it on their side.
     */
    public void getShotPicByPath(final String path, ITask.ITaskCallBack<IShotPicture> cb) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<IShotPicture>() {
            @Override
            public IShotPicture doTask() {
                return mIStoreSqliteDBDao.getShotPicByPath(path);
            }
        },cb));
    }

    /**
     * Same pass-through callback style as getShotPicByPath, for the DAO's whole shot picture list.
     */
    public void getShotPics(ITask.ITaskCallBack<java.util.List<IShotPicture>> cb) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IShotPicture>>() {
            @Override
            public List<IShotPicture> doTask() {
                return mIStoreSqliteDBDao.getShotPics();
            }
        },cb));
    }

    /**
     * The channel object and the image path go into one DAO call; returning imgPath only sets the
     * task's result value.
     */
    public void replaceStoreHistory(final IStoreChannel iStoreChannel, final String imgPath) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>() {
            @Override
            public String doTask() {
                mIStoreSqliteDBDao.replaceStoreHistory(iStoreChannel, imgPath);
                return imgPath;
            }
        }));
    }

    /**
     * Pass-through callback: the caller's success receives the MSG wrapping the DAO's history
     * list.
     */
    public void queryStoreHistory(ITask.ITaskCallBack<java.util.List<IStoreHistory>> cb) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreHistory>>() {
            @Override
            public List<IStoreHistory> doTask() {
                return mIStoreSqliteDBDao.queryStoreHistory();
            }
        },cb));
    }

    /**
     * Queued replace of device pictures with no callback.
     */
    public void replaceStoreDevicePicture(final List<IStoreDevicePicture> list) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreDevicePicture>>() {
            @Override
            public List<IStoreDevicePicture> doTask() {
                mIStoreSqliteDBDao.replaceStoreDevicePicture(list);
                return list;
            }
        }));
    }

    /**
     * This method and replaceAllGroups reach different DAO methods, replaceUserGroups and
     * replaceAllGroups, so a caller must pick the one intended.
     */
    public void replaceUserGroups(final List<IStoreGroup> list) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreGroup>>() {
            @Override
            public List<IStoreGroup> doTask() {
                mIStoreSqliteDBDao.replaceUserGroups(list);
                return list;
            }
        }));
    }

    public void replaceAllGroups(final List<IStoreGroup> list) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreGroup>>() {
            @Override
            public List<IStoreGroup> doTask() {
                mIStoreSqliteDBDao.replaceAllGroups(list);
                return list;
            }
        }));
    }

    /**
     * group_depth is a String forwarded as is; the resulting group list reaches
     * onUserGroupSuccess.
     */
    public void queryUserGroupsByDepth(final String group_depth, final IUserGroupCallback<java.util.List<IStoreGroup>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreGroup>>() {
            @Override
            public List<IStoreGroup> doTask() {
                return mIStoreSqliteDBDao.queryUserGroupsByDepth(group_depth);
            }
        }, new ITask.ITaskCallBack<List<IStoreGroup>>() {
            @Override
            public void success(MSG<List<IStoreGroup>> msg) {
                if(callback != null){
                    callback.onUserGroupSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * Adds orgids to the depth filter and reports through the same onUserGroupSuccess as
     * queryUserGroupsByDepth, so one listener type serves both.
     */
    public void queryAllGroupsByDepth(final String group_depth, final String orgids, final IUserGroupCallback<java.util.List<IStoreGroup>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreGroup>>() {
            @Override
            public List<IStoreGroup> doTask() {
                return mIStoreSqliteDBDao.queryAllGroupsByDepth(group_depth, orgids);
            }
        }, new ITask.ITaskCallBack<List<IStoreGroup>>() {
            @Override
            public void success(MSG<List<IStoreGroup>> msg) {
                if(callback != null){
                    callback.onUserGroupSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * Both flags go unchanged to queryStoreChannelByStore; which channels each combination selects
     * is defined by the DAO.
     */
    public void queryStoreChannelByStore(final boolean distribute_device, final boolean online, final IStoreChannelCallback<List<IStoreChannel>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<IStoreChannel>>() {
            @Override
            public List<IStoreChannel> doTask() {
                return mIStoreSqliteDBDao.queryStoreChannelByStore(distribute_device, online);
            }
        }, new ITask.ITaskCallBack<List<IStoreChannel>>() {
            @Override
            public void success(MSG<List<IStoreChannel>> msg) {
                if(callback != null){
                    callback.onStoreChannelSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * Calls the DAO's replaceIStoreChannel; returning the channel only sets the task's result
     * value.
     */
    public void replaceDeviceChannel(final IStoreChannel iStoreChannel) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<IStoreChannel>() {
            @Override
            public IStoreChannel doTask() {
                mIStoreSqliteDBDao.replaceIStoreChannel(iStoreChannel);
                return iStoreChannel;
            }
        }));
    }

    /**
     * deleteDeviceChannel and deleteDeviceNvr both take an nvr_id but reach different DAO methods:
     * deleteIStoreChannel here and deleteDeviceNvr below.
     */
    public void deleteDeviceChannel(final String nvr_id) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>() {
            @Override
            public String doTask() {
                mIStoreSqliteDBDao.deleteIStoreChannel(nvr_id);
                return nvr_id;
            }
        }));
    }

    /**
     * This overload takes a whole IStoreChannel and calls updateIstoreChannel, while the
     * (channel_id, me_name) overload calls updateIStoreChannel; the two DAO names differ only in
     * letter case.
     */
    public void updateDeviceChannel(final IStoreChannel iStoreChannel) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>() {
            @Override
            public String doTask() {
                mIStoreSqliteDBDao.updateIstoreChannel(iStoreChannel);
                return "";
            }
        }));
    }

    public void deleteDeviceNvr(final String nvr_id) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>() {
            @Override
            public String doTask() {
                mIStoreSqliteDBDao.deleteDeviceNvr(nvr_id);
                return nvr_id;
            }
        }));
    }

    /**
     * channel_id and me_name are both Strings, so passing them in reverse order still compiles.
     */
    public void updateDeviceChannel(final String channel_id, final String me_name) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>() {
            @Override
            public String doTask() {
                mIStoreSqliteDBDao.updateIStoreChannel(channel_id, me_name);
                return channel_id;
            }
        }));
    }

    /**
     * Passes nvr_id and channel_id together to the DAO and forwards the string it returns to
     * onStoreDeviceTypeSuccess.
     */
    public void queryDeviceType(final String nvr_id, final String channel_id,
                                final IStoreDeviceTypeCallback<String> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>() {
            @Override
            public String doTask() {
                return mIStoreSqliteDBDao.queryDeviceType(nvr_id, channel_id);
            }
        }, new ITask.ITaskCallBack<String>() {
            @Override
            public void success(MSG<String> msg) {
                if (callback != null) {
                    callback.onStoreDeviceTypeSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * Reports a single IStoreList, not a list, through IUserListCallback's onUserListDBSuccess.
     */
    public void queryStoreUserByEvent(final String nvr_id,
                                      final IUserListCallback<IStoreList> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<IStoreList>() {
            @Override
            public IStoreList doTask() {
                return mIStoreSqliteDBDao.queryStoreUserByEvent(nvr_id);
            }
        }, new ITask.ITaskCallBack<IStoreList>() {
            @Override
            public void success(MSG<IStoreList> msg) {
                if (callback != null) {
                    callback.onUserListDBSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * The map read for store_id goes to onStoreListSuccess, the same listener method other
     * store-list queries use with other type arguments.
     */
    public void queryStoreDeviceList(final String store_id, final IStoreListCallback<Map<String, String>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<Map<String, String>>() {
            @Override
            public Map<String, String> doTask() {
                return mIStoreSqliteDBDao.queryStoreDeviceList(store_id);
            }
        }, new ITask.ITaskCallBack<Map<String, String>>() {
            @Override
            public void success(MSG<Map<String, String>> msg) {
                if (callback != null) {
                    callback.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * key is forwarded as the only argument to queryPhoneNumByStoreId, and the string result goes
     * to onStoreListSuccess.
     */
    public void queryPhoneNumByStoreId(final String key, final IStoreListCallback<String> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>() {
            @Override
            public String doTask() {
                return mIStoreSqliteDBDao.queryPhoneNumByStoreId(key);
            }
        }, new ITask.ITaskCallBack<String>() {
            @Override
            public void success(MSG<String> msg) {
                if (callback != null) {
                    callback.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * The String-to-IStoreChannel map for key is reported through onStoreCameraSuccess.
     */
    public void queryChannelStatus(final String key, final IStoreCameraCallback<Map<String, IStoreChannel>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<Map<String, IStoreChannel>>() {
            @Override
            public Map<String, IStoreChannel> doTask() {
                return mIStoreSqliteDBDao.queryChannelStatus(key);
            }
        }, new ITask.ITaskCallBack<Map<String, IStoreChannel>>() {
            @Override
            public void success(MSG<Map<String, IStoreChannel>> msg) {
                if (callback != null) {
                    callback.onStoreCameraSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * Reports through BaseIF.onSuccess rather than a store callback interface; only that method is
     * called here, so a failing task reaches no BaseIF method from this code.
     */
    public void queryStoreNameByStoreId(final String storeid, final BaseIF<String> cb) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<String>() {
            @Override
            public String doTask() {
                return mIStoreSqliteDBDao.queryStoreNameByStoreId(storeid);
            }
        }, new ITask.ITaskCallBack<String>() {
            @Override
            public void success(MSG<String> msg) {
                if (cb != null) {
                    cb.onSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * Batch form of queryStoreNameByStoreId: the whole id list goes to the DAO in one task and the
     * returned map arrives in one onSuccess call.
     */
    public void queryStoreNamesByStoreIds(final List<String> storeids, final BaseIF<Map<String, String>> cb) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<Map<String, String>>() {
            @Override
            public Map<String, String> doTask() {
                return mIStoreSqliteDBDao.queryStoreNamesByStoreIds(storeids);
            }
        }, new ITask.ITaskCallBack<Map<String, String>>() {
            @Override
            public void success(MSG<Map<String, String>> msg) {
                if (cb != null) {
                    cb.onSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * This only writes: it queues replaceFaceStoreList for the given beans and attaches no
     * callback.
     */
    public void requestFaceStoreList(final List<FaceDeviceStoreEntity.FaceStoreBean> list) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
            @Override
            public List<FaceDeviceStoreEntity.FaceStoreBean> doTask() {
                mIStoreSqliteDBDao.replaceFaceStoreList(list);
                return list;
            }
        }));
    }

    public void deliveryFaceDBStoreList(final String storeName, @NonNull final String orgids, final IStoreListCallback<List<FaceDeviceStoreEntity.FaceStoreBean>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
            @Override
            public List<FaceDeviceStoreEntity.FaceStoreBean> doTask() {
                return mIStoreSqliteDBDao.queryFaceStoreList(storeName, orgids);
            }
        }, new ITask.ITaskCallBack<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
            @Override
            public void success(MSG<List<FaceDeviceStoreEntity.FaceStoreBean>> msg) {
                if (callback != null) {
                    callback.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * The overload without orgids calls the DAO's one-argument queryFaceStoreList with name.
     */
    public void deliveryFaceDBStoreList(final String name, final IStoreListCallback<List<FaceDeviceStoreEntity.FaceStoreBean>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
            @Override
            public List<FaceDeviceStoreEntity.FaceStoreBean> doTask() {
                return mIStoreSqliteDBDao.queryFaceStoreList(name);
            }
        }, new ITask.ITaskCallBack<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
            @Override
            public void success(MSG<List<FaceDeviceStoreEntity.FaceStoreBean>> msg) {
                if (callback != null) {
                    callback.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * The DAO method carries the same name as this one; groupType is forwarded unchanged and the
     * list goes to onStoreListSuccess.
     */
    public void deliveryFaceDBStoreListByGroupType(final String groupType, final IStoreListCallback<List<FaceDeviceStoreEntity.FaceStoreBean>> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
            @Override
            public List<FaceDeviceStoreEntity.FaceStoreBean> doTask() {
                return mIStoreSqliteDBDao.deliveryFaceDBStoreListByGroupType(groupType);
            }
        }, new ITask.ITaskCallBack<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
            @Override
            public void success(MSG<List<FaceDeviceStoreEntity.FaceStoreBean>> msg) {
                if (callback != null) {
                    callback.onStoreListSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * Single Shopowner lookup for storeId, delivered through BaseIF.onSuccess when the listener is
     * not null.
     */
    public void queryStoreShopowner(final String storeId, final BaseIF<Shopowner> callback) {
        mTaskManager.addTask(new StoreDBTask<>(0, new StoreDBTask.OnTaskListener<Shopowner>() {
            @Override
            public Shopowner doTask() {
                return mIStoreSqliteDBDao.queryStoreShopowner(storeId);
            }
        }, new ITask.ITaskCallBack<Shopowner>() {
            @Override
            public void success(MSG<Shopowner> msg) {
                if (callback != null) {
                    callback.onSuccess(msg.getObj());
                }
            }
        }));

    }
}
