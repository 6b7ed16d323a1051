/*
 * Acts as a single access point for store data, sending each call either to a CStoreNetwork for
 * remote requests or to a CStoreDatabase that caches results locally. Most request methods call
 * the network first; on success they write the result into the database and then pass the same
 * object to the caller's callback. Query and delivery methods mostly read from the database and
 * adapt its callback to the type the caller expects. The database is created lazily for the user
 * name saved in shared preferences, which is why most public methods start with
 * resetStoreDataBase. Some methods chain calls, such as a channel request followed by a store
 * query that fills in store names.
 */
package com.dramerio.model.store.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.frame.lib.utils.SPUtils;
import com.dramerio.model.store.db.bean.CStoreProperty;
import com.dramerio.model.store.db.bean.INvrChannelList;
import com.dramerio.model.store.db.bean.IPictureList;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreCameraState;
import com.dramerio.model.store.db.bean.IStoreCollect;
import com.dramerio.model.store.db.bean.IStoreDevice;
import com.dramerio.model.store.db.bean.IStoreDeviceList;
import com.dramerio.model.store.db.bean.IStoreDevicePicture;
import com.dramerio.model.store.db.bean.IStoreGroup;
import com.dramerio.model.store.db.bean.IStoreHistory;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.http.bean.DeviceActivateEntity;
import com.dramerio.model.store.http.bean.DeviceChannelEntity;
import com.dramerio.model.store.http.bean.DeviceFunctionEntity;
import com.dramerio.model.store.http.bean.IntelligentStatusEntity;
import com.dramerio.model.store.http.bean.VideoShareTokenEnity;
import com.dramerio.model.store.model.interf.IStoreAreaCallback;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreCollectCallback;
import com.dramerio.model.store.model.interf.IStoreCollectStateCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceCallback;
import com.dramerio.model.store.model.interf.IStoreDevicePictureCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTypeCallback;
import com.dramerio.model.store.model.interf.IStoreHistoryCallback;
import com.dramerio.model.store.model.interf.IStoreLastCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.store.model.interf.IStorePropertyCallback;
import com.dramerio.model.store.model.interf.IStoreShotPicCallback;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.store.model.interf.IUserGroupCallback;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.module.bean.Shopowner;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One singleton serves both the IStoreManager and IStoreFactory roles, so both interfaces share
 * the same network and database objects.
 */
public class CStoreManager implements IStoreManager, IStoreFactory {

    /**
     * Created when the class loads and replaced by init; callers outside the class can reach it
     * because it is public.
     */
    public CStoreNetwork mStoreNetwork = new CStoreNetwork();
    /**
     * Stays null until resetStoreDataBase or init runs. Once set, it is bound to the user name it
     * was built with until init replaces it.
     */
    private CStoreDatabase mStoreDatabase;

    /**
     * volatile is required for the double-checked locking in getInstance, so a thread that skips
     * the lock still sees a fully built object.
     */
    private static volatile CStoreManager instance;

    /**
     * The constructor is private, so getInstance is the only way to obtain an instance.
     */
    private CStoreManager() {
    }

    public static CStoreManager getInstance() {
        // The first check avoids taking the lock on every call once the instance exists.
        if (instance == null) {
            synchronized (CStoreManager.class) {
                // The second check, inside the lock, stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new CStoreManager();
                }
            }
        }
        return instance;
    }

    /**
     * Despite the name, this only creates the database when none exists; an existing database is
     * kept even if the saved login name has changed since. Only init swaps it for another user.
     */
    public void resetStoreDataBase() {
        if (mStoreDatabase == null) {
            // The user name is read at creation time only. A later change to this preference has
            // no effect until init is called.
            String username = SPUtils.getStringValue("currentLoginUserName");
            mStoreDatabase = new CStoreDatabase(AppMgrUtils.getInstance().getContext(), username);
        }
    }

    /**
     * Guarantees a database before returning it, so callers outside the class never receive null
     * from this getter.
     */
    public CStoreDatabase getStoreDateBase() {
        resetStoreDataBase();
        return mStoreDatabase;
    }

    /**
     * Replaces both collaborators unconditionally and drops the previous ones. It is the way to
     * switch to another user's database, because resetStoreDataBase never replaces one that
     * already exists.
     */
    public void init(Context context, String username) {
        mStoreNetwork = new CStoreNetwork();
        mStoreDatabase = new CStoreDatabase(context,username);
    }

    /**
     * role_id is not forwarded. The private overload is called with null for both role_id and
     * last_uptime, and that overload uses neither of them.
     */
    @Override
    public void requestStoreList(String role_id, final IStoreListCallback<List<IStoreList>> callback) {
        resetStoreDataBase();
        requestStoreList(null, null, callback);
    }

    @Override
    public void getShotPicByPath(String file_path, final IStoreShotPicCallback<IShotPicture> cb) {
        resetStoreDataBase();
        mStoreDatabase.getShotPicByPath(file_path, new ITask.ITaskCallBack<IShotPicture>() {
            @Override
            public void success(MSG<IShotPicture> msg) {
                cb.onSuccess(msg.getObj());
            }
        });
    }

    @Override
    public void addShotPic(IShotPicture shot) {
        resetStoreDataBase();
        mStoreDatabase.addShotPic(shot);
    }

    @Override
    public void getShotPics(final IStoreShotPicCallback<List<IShotPicture>> cb) {
        resetStoreDataBase();
        mStoreDatabase.getShotPics(new ITask.ITaskCallBack<List<IShotPicture>>() {
            @Override
            public void success(MSG<List<IShotPicture>> msg) {
                cb.onSuccess(msg.getObj());
            }
        });
    }

    /**
     * Fetches the full store list from the network and mirrors it into the cache. On success the
     * list replaces the cached stores. On failure replaceStoreList is still called, with null,
     * before the failure is reported.
     */
    private void requestStoreList(String role_id, String last_uptime, final IStoreListCallback<List<IStoreList>> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreList(new IStoreListCallback<List<IStoreList>>() {

            @Override
            public void onStoreListSuccess(List<IStoreList> t) {
                // The cache write is issued before the caller is notified, and the caller gets the
                // same list object that was written.
                mStoreDatabase.replaceStoreList(t);
                if (callback != null) {
                    callback.onStoreListSuccess(t);
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity entity) {
                // A failed fetch passes null to the cache before the caller hears of the failure,
                // so the cached store list is touched even when nothing was downloaded.
                mStoreDatabase.replaceStoreList(null);
                if (callback != null) {
                    callback.onStoreListFailed(entity);
                }
            }
        });
    }


    @Override
    public void requestStoreCollect(final IStoreCollectCallback<List<IStoreCollect>> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreCollect(new IStoreCollectCallback<List<IStoreCollect>>() {
            @Override
            public void onStoreCollectSuccess(List<IStoreCollect> t) {
                mStoreDatabase.updateStoreList(t);
                if (callback != null) {
                    callback.onStoreCollectSuccess(t);
                }
            }

            @Override
            public void onStoreCollectFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onStoreCollectFailed(entity);
                }
            }
        });
    }

    @Override
    public void requestStoreChannel(final IStoreChannelCallback<List<IStoreChannel>> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreChannel("", new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(final List<IStoreChannel> t) {
                mStoreDatabase.replaceStoreChannel(t);
                if (callback != null) {
                    callback.onStoreChannelSuccess(t);
                }
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onStoreChannelFailed(entity);
                }
            }
        });

    }

    @Override
    public void requestStoreChannel(final String storeid_lists, final IStoreChannelCallback<List<IStoreChannel>> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreChannel(storeid_lists, "", new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(final List<IStoreChannel> list) {
                mStoreDatabase.replaceStoreChannel(list);
                // Runs with null city, group and keyword and isCollect false, and matches names
                // against the whole result.
                queryStoreListWithChannel(null, null, false, null, new IStoreListCallback<List<IStoreList2>>() {
                    @Override
                    public void onStoreListSuccess(List<IStoreList2> allstores) {
                        // Nested scan of channels against stores; break keeps the first store with
                        // a matching id. Example: a channel with store id "7" and stores [{id
                        // "5"}, {id "7", name "North"}] gets the name "North" after two
                        // comparisons. Each channel must carry a non-null store id, because equals
                        // is called on it.
                        for (IStoreChannel channel : list) {
                            for (IStoreList2 store : allstores) {
                                if (channel.getStoreId().equals(store.getStoreId())) {
                                    channel.setStoreName(store.getStoreName());
                                    break;
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onStoreChannelSuccess(list);
                        }
                    }

                    // The store-query failure is dropped here, so the caller's success and failure
                    // callbacks both stay silent in this case.
                    @Override
                    public void onStoreListFailed(VolleyEntity entity) {
                    }
                });
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onStoreChannelFailed(entity);
                }
            }
        });
    }

    @Override
    public void requestStoreProperty(final IStorePropertyCallback<List<IStoreProperty>> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreProperty("", new IStorePropertyCallback<List<IStoreProperty>>() {
            @Override
            public void onStorePropertySuccess(List<IStoreProperty> t) {
                mStoreDatabase.updateStoreChannel(t);
                if (callback != null) {
                    callback.onStorePropertySuccess(t);
                }
            }

            @Override
            public void onStorePropertyFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onStorePropertyFailed(entity);
                }
            }
        });
    }

    @Override
    public void requestStoreCamera(String storeIds, final IStoreCameraCallback<List<IStoreCamera>> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreCamera(storeIds, new IStoreCameraCallback<List<IStoreCamera>>() {
            @Override
            public void onStoreCameraSuccess(List<IStoreCamera> t) {
                if (callback != null) {
                    callback.onStoreCameraSuccess(t);
                }
            }

            @Override
            public void onStoreCameraFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onStoreCameraFailed(entity);
                }
            }
        });
    }

    @Override
    public void queryStoreListIDS(int count, IStoreListCallback<String> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreListIDS(count, callback);
    }


    @Override
    public void requestStoreCameraStatus(String deviceid, final IStoreDefaultCallback<IStoreCameraState> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreCameraState(deviceid, new IStoreCameraCallback<IStoreCameraState>() {
            @Override
            public void onStoreCameraSuccess(IStoreCameraState t) {
                if (callback != null) {
                    callback.onStoreDefaultSuccess(t);
                }
            }

            @Override
            public void onStoreCameraFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onStoreDefaultFailed(entity);
                }
            }
        });
    }

    @Override
    public void requestStoreDevice(final IStoreDeviceCallback<List<IStoreDevice>> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreDevice("", new IStoreDeviceCallback<List<IStoreDevice>>() {
            @Override
            public void onStoreDeviceSuccess(List<IStoreDevice> t) {
                mStoreDatabase.replaceStoreDevice(t);
                if (callback != null) {
                    callback.onStoreDeviceSuccess(t);
                }
            }

            @Override
            public void onStoreDeviceFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onStoreDeviceFailed(entity);
                }
            }
        });
    }

    @Override
    public void requestStoreArea(final IStoreAreaCallback<List<IStoreArea>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreArea(null, "1", new ITask.ITaskCallBack<List<IStoreArea>>() {
            @Override
            public void success(MSG<List<IStoreArea>> msg) {
                if (msg.getObj() != null && msg.getObj().size() != 0) {
                    return;
                } else {
                    // Falls through to the private network request with no last_uptime, which also
                    // replaces the cached areas.
                    requestStoreArea(null, callback);
                }
            }
        });
    }

    @Override
    public void replaceStoreLast(IStoreList list) {
        mStoreDatabase.replaceStoreLast(list);
    }

    @Override
    public void queryStoreLast(IStoreLastCallback<List<IStoreList>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreLast(callback);
    }

    @Override
    public void replaceStoreSearch(String search) {
        resetStoreDataBase();
        mStoreDatabase.replaceStoreSearch(search);
    }

    @Override
    public void deleteStoreSearch() {
        resetStoreDataBase();
        mStoreDatabase.deleteStoreSearch();
    }

    @Override
    public void queryStoreSearch(IStoreDefaultCallback<List<String>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreSearch(callback);
    }

    @Override
    public void queryStoreSearch(String search, IStoreDefaultCallback<List<IStoreList>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreSearch(search, callback);
    }

    @Override
    public void queryStoreList(String city_id, IStoreListCallback<List<IStoreList>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreList(city_id, callback);
    }

    @Override
    public void queryStoreList(boolean is_online, IStoreListCallback<int[]> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreList(callback, is_online);
    }

    @Override
    public void queryStoreListByCityID(String city_id, IStoreListCallback<List<IStoreList>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreListByCityID(city_id, callback);
    }

    @Override
    public void queryStoreListByCollect(IStoreDefaultCallback<List<IStoreList>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreListByCollect(callback);
    }

    @Override
    public void updateStoreCollect(String store_id, int is_collect) {
        resetStoreDataBase();
        mStoreDatabase.updateStoreCollect(store_id, is_collect);
    }

    @Override
    public void queryStoreCollectByStoreID(String store_id, IStoreDefaultCallback<IStoreList> callback) {
        resetStoreDataBase();
        // resetStoreDataBase has just created the database if it was missing, so this branch is
        // taken whenever that creation succeeded.
        if (mStoreDatabase != null)
            mStoreDatabase.queryStoreCollectByStoreID(store_id, callback);
    }

    @Override
    public void requestStoreCollectToADD(final String store_id, final IStoreCollectStateCallback<String> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreCollectState(store_id, true, new IStoreDefaultCallback<String>() {
            @Override
            public void onStoreDefaultSuccess(String t) {
                mStoreDatabase.updateStoreCollect(store_id, 1);
                if (callback != null) {
                    callback.onStoreCollectADDSuccess(store_id);
                }
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onStoreCollectADDFailed(entity);
                }
            }
        });
    }

    @Override
    public void requestStoreCollectToDEL(final String store_id, final IStoreCollectStateCallback<String> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreCollectState(store_id, false, new IStoreDefaultCallback<String>() {
            @Override
            public void onStoreDefaultSuccess(String t) {
                mStoreDatabase.updateStoreCollect(store_id, 0);
                if (callback != null) {
                    callback.onStoreCollectDELSuccess(store_id);
                }
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onStoreCollectDELFailed(entity);
                }
            }
        });
    }

    @Override
    public void queryStoreChannel(IStoreChannelCallback<List<IStoreChannel>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreChannel(callback);
    }

    @Override
    public void queryStoreChannel(String channel_id, int flag, IStoreDefaultCallback<List<IStoreChannel>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreChannel(channel_id, flag, callback);
    }

    @Override
    public void queryStoreArea(String parent_id, final IStoreAreaCallback<List<IStoreArea>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreArea(parent_id, null, new ITask.ITaskCallBack<List<IStoreArea>>() {
            @Override
            public void success(MSG<List<IStoreArea>> msg) {
                if (callback != null) {
                    callback.onStoreAreaSuccess(msg.getObj());
                }
            }
        });
    }

    @Override
    public void queryStoreArea1(String parent_id, final IStoreAreaCallback<List<IStoreArea>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreArea(parent_id, new ITask.ITaskCallBack<List<IStoreArea>>() {
            @Override
            public void success(MSG<List<IStoreArea>> msg) {
                if (callback != null) {
                    callback.onStoreAreaSuccess(msg.getObj());
                }
            }
        });
    }

    @Override
    public void queryStoreAreaByStore(String parent_id, int level, final IStoreAreaCallback<List<IStoreArea>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreAreaByStore(parent_id, level, new ITask.ITaskCallBack<List<IStoreArea>>() {
            @Override
            public void success(MSG<List<IStoreArea>> msg) {
                if (callback != null) {
                    callback.onStoreAreaSuccess(msg.getObj());
                }
            }
        });
    }

    @Override
    public void deliveryStoreList(String store_id, final IStoreCallback<List<IStoreList>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreList(store_id, new IStoreListCallback<List<IStoreList>>() {

            @Override
            public void onStoreListSuccess(List<IStoreList> t) {
                if (callback != null) {
                    callback.onDeliveryStoreList(t);
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity entity) {
            }
        });
    }

    @Override
    public void deliveryStoreListHasPermission(String city_id, final IStoreCallback<List<IStoreList>> callback) {
        resetStoreDataBase();
        mStoreDatabase.deliveryStoreListHasPermission(city_id, new IStoreListCallback<List<IStoreList>>() {

            @Override
            public void onStoreListSuccess(List<IStoreList> t) {
                if (callback != null) {
                    callback.onDeliveryStoreList(t);
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity entity) {
            }
        });
    }

    @Override
    public void deliveryStoreList(final IStoreCallback<Map<String, IStoreList>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreList(new IStoreListCallback<Map<String, IStoreList>>() {

            @Override
            public void onStoreListSuccess(Map<String, IStoreList> t) {
                if (callback != null) {
                    callback.onDeliveryStoreList(t);
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity entity) {

            }
        });
    }

    @Override
    public void deliveryStoreProperty(final IStoreCallback<List<IStoreProperty>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreProperty(null, new IStoreDefaultCallback<List<IStoreProperty>>() {
            @Override
            public void onStoreDefaultSuccess(List<IStoreProperty> t) {
                if (callback != null) {
                    callback.onDeliveryStoreList(t);
                }
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity entity) {

            }
        });
    }

    /**
     * Runs in three steps. It loads the stores for storeids from the database, a list of this
     * call's own. It then fetches their channels through requestStoreChannel, which
     * also replaces the channel cache. Finally it turns every channel into a CStoreProperty
     * attached to the store with the same id. Example: stores A and B with channels A1, A2 and B1
     * leave A with two new properties and B with one. Nothing is delivered if the store query or
     * the channel request fails.
     */
    @Override
    public void deliveryStoreProperty(final String storeids, final IStoreCallback<List<IStoreList>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreListFoeProperty(storeids, new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> t) {
                // The null check comes before the channel request. With no callback, no channels
                // are fetched.
                if (callback != null) {
                    // The channel reply reads the list loaded by this call.
                    final List<IStoreList> stores = t;
                    requestStoreChannel(storeids, new IStoreChannelCallback<List<IStoreChannel>>() {
                        @Override
                        public void onStoreChannelSuccess(List<IStoreChannel> t) {
                            for (IStoreList list : stores) {
                                for (IStoreChannel c : t) {
                                    if (list.getStoreId().equals(c.getStoreId())) {
                                        // Each matching channel creates a fresh property, so the
                                        // properties on a store follow the order of the channel
                                        // list.
                                        IStoreProperty p = new CStoreProperty();
                                        p.setPropertyId(c.getPropretyId());
                                        p.setPropertyName(c.getPropertyName());
                                        p.setLastUpTime(c.getLastUpTime());
                                        // The property's device id is filled from the channel's
                                        // device auto id.
                                        p.setDeviceID(c.getDeviceAutoId());
                                        p.setAlias(c.getAlias());
                                        p.setChannelID(c.getChannelID());

                                        list.addPropertyList(p);
                                    }
                                }
                            }
                            // The caller receives the list loaded by this call, not a copy.
                            callback.onDeliveryStoreList(stores);
                        }

                        @Override
                        public void onStoreChannelFailed(VolleyEntity entity) {

                        }
                    });

                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity entity) {
            }
        });
    }

    @Override
    public void deliveryStoreUserList(IUserListCallback<List<CUserList>> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreUser(listener);
    }


    @Override
    public void deliveryStoreUserList(String store_id, IUserListCallback<List<IStoreUser>> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreUser(store_id, listener);
    }

    @Override
    public void deliveryStoreUser(String store_id, IUserListCallback<IStoreList> listener) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreUserByEvent(store_id, listener);
    }

    @Override
    public void deliveryStoreChannel(boolean is_online, final IStoreCallback<List<IStoreChannel>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreChannelByStore(is_online, true, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> t) {
                List<IStoreChannel> list = new ArrayList<IStoreChannel>();
                list.addAll(t);
                if (callback != null) {
                    callback.onDeliveryStoreList(list);
                }
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity entity) {
            }
        });
    }

    @Override
    public void queryStoreChannel(final String store_id, final String device_auto_id, final String channel_id, final IStoreChannelCallback<Map<String, String>> callback) {
        resetStoreDataBase();
        // Any blank identifier, including one that is only whitespace, ends the call silently with
        // no callback.
        if (isStringEmpty(store_id) || isStringEmpty(channel_id) || isStringEmpty(device_auto_id)) {
            return;
        }
        // store_id is used as the store filter list, so only that store's channels are fetched and
        // written into the cache.
        requestStoreChannel(store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(final List<IStoreChannel> channels) {
                // map is a new map for each reply and is handed to the callback itself. A later
                // call does not change it.
                final Map<String, String> map = new HashMap<String, String>();
                map.put("store_id", store_id);
                map.put("device_auto_id", device_auto_id);
                // The name is fetched again from the database, separate from the names
                // requestStoreChannel copied onto the channels.
                mStoreDatabase.queryStoreNameByStoreId(store_id, new BaseIF<String>() {
                    @Override
                    public void onSuccess(String name) {
                        map.put("store_name", name);
                        // With a null or empty channel list, the map holds only store_id,
                        // device_auto_id and store_name.
                        if (channels != null && channels.size() > 0) {
                            for (IStoreChannel channel : channels) {
                                // A channel matches only when both its channel id and its device
                                // auto id equal the arguments; break keeps the first match.
                                // Example: channel_id "3" and device_auto_id "A" skip a channel
                                // ("3", "B") and match ("3", "A").
                                if (channel_id.equals(channel.getChannelID()) && device_auto_id.equals(channel.getDeviceAutoId())) {
                                    map.put("property_id", channel.getPropretyId());
                                    map.put("property_name", channel.getPropertyName());
                                    map.put("last_uptime", channel.getLastUpTime());
                                    // The numeric rate becomes text by concatenation with an empty
                                    // string, so 5 is stored as "5".
                                    map.put("upload_rate", channel.getUpLoadRate() + "");
                                    // channel_online is the fixed value "1" and device_flag the
                                    // fixed "0", not values read from the channel.
                                    map.put("channel_online", "1");
                                    map.put("offline_time", channel.getOffLineTime());
                                    // device_pic holds the device auto id, the same value as the
                                    // device_auto_id entry.
                                    map.put("device_pic", channel.getDeviceAutoId());
                                    map.put("alias", channel.getAlias());
                                    map.put("channel_id", channel.getChannelID());
                                    map.put("device_flag", "0");
                                    break;
                                }
                            }
                        }
                        // Called without a null check, so callers must supply a callback. The map
                        // is delivered whether or not a channel matched.
                        callback.onStoreChannelSuccess(map);
                    }

                    @Override
                    public void onFailed(VolleyEntity entity) {
                    }
                });
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity entity) {
            }
        });
    }

    /**
     * True for null, "" or whitespace only. Example: "  " trims to "" and counts as empty, while "
     * 1 " does not.
     */
    private boolean isStringEmpty(String arg) {
        return (arg == null || "".equals(arg.trim()));
    }


    @Override
    public void queryStoreChannelByStore(IStoreChannelCallback<List<IStoreChannel>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreChannelByStore(false, false, callback);
    }

    @Override
    public IStoreChannel createStoreChannel(Map<String, String> nvrMap) {
        return new IStoreChannel(nvrMap);
    }

    @Override
    public IStoreChannel createStoreChannel(String autoid, String webtv_id) {
        IStoreChannel nvr = new IStoreChannel();
        nvr.setDeviceAutoId(autoid);
        nvr.setChannelID(webtv_id);
        return nvr;
    }

    @Override
    public IStoreChannel createStoreChannel(IStoreChannel nvr) {
        return nvr;
    }

    @Override
    public void replaceStoreHistory(IStoreChannel camera, String poster_path) {
        resetStoreDataBase();
        mStoreDatabase.replaceStoreHistory(camera, poster_path);
    }

    @Override
    public void queryStoreHistry(final IStoreHistoryCallback<List<IStoreHistory>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreHistory(new ITask.ITaskCallBack<List<IStoreHistory>>() {
            @Override
            public void success(MSG<List<IStoreHistory>> msg) {
                if (callback != null) {
                    callback.onStoreHistorySuccess(msg.getObj());
                }
            }
        });

    }


    @Override
    public void requestUploadShotPic(Map<String, String> params, IUploadPicCallback<String> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestUploadShotPic(params, callback);
    }

    @Override
    public void requestPicList(int page_no, int limit, IUploadPicCallback<List<IPictureList>> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestPicList(page_no, limit, callback);
    }

    @Override
    public void requestDevicePicture(String deviceids, final IStoreDevicePictureCallback<List<IStoreDevicePicture>> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestDevicePicture(deviceids, new IStoreDevicePictureCallback<List<IStoreDevicePicture>>() {
            @Override
            public void onStoreDevicePictureSuccess(List<IStoreDevicePicture> t) {
                mStoreDatabase.replaceStoreDevicePicture(t);
                if (callback != null) {
                    callback.onStoreDevicePictureSuccess(t);
                }
            }

            @Override
            public void onStoreDevicePictureFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onStoreDevicePictureFailed(entity);
                }
            }
        });
    }

    @Override
    public void requestIntelligentStatus(IShotPicture picture, IStoreDefaultCallback<IntelligentStatusEntity> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestIntelligentStatus(picture, callback);
    }

    @Override
    public void requestIntelligentSettings(IShotPicture picture, int type, int status, IStoreDefaultCallback<Void> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestIntelligentSettings(picture, type, status, callback);
    }

    @Override
    public void requestUPYun(final IStoreDefaultCallback<IUPYun> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestUPYun(callback);
    }

    @Override
    public void queryStoreListWithChannel(String city_id, String group_id, boolean isCollect, String key_word, IStoreListCallback<List<IStoreList2>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreListWithChannel(city_id, group_id, isCollect, key_word, callback);
    }

    @Override
    public void queryStoreListWithChannelV2(String store_status, String city_id, String group_id, boolean isCollect, String key_word, IStoreListCallback<List<IStoreList2>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreListWithChannelV2(store_status, city_id, group_id, isCollect, key_word, callback);
    }

    @Override
    public void queryStoreListWithBranchCode(String branch_code, IStoreListCallback<List<IStoreList2>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreListWithBranchCode(branch_code, callback);
    }

    public void queryStoreListWithChannelV3(String store_status, String city_id, String group_id, boolean isCollect, String store_id, IStoreListCallback<List<IStoreList2>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreListWithChannelV3(store_status, city_id, group_id, isCollect, store_id, callback);
    }

    @Override
    public void requestUserGroup(final IUserGroupCallback<List<IStoreGroup>> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestUserGroup(new IUserGroupCallback<List<IStoreGroup>>() {
            @Override
            public void onUserGroupSuccess(List<IStoreGroup> t) {
                mStoreDatabase.replaceUserGroups(t);
                if (listener != null) {
                    listener.onUserGroupSuccess(t);
                }
            }

            @Override
            public void onUserGroupFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onUserGroupFailed(entity);
                }
            }
        });
    }

    @Override
    public void requestAllGroup(String depth, String isStore, final IUserGroupCallback<List<IStoreGroup>> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestAllGroup(depth, isStore, new IUserGroupCallback<List<IStoreGroup>>() {
            @Override
            public void onUserGroupSuccess(List<IStoreGroup> t) {
                mStoreDatabase.replaceAllGroups(t);
                if (listener != null) {
                    listener.onUserGroupSuccess(t);
                }
            }

            @Override
            public void onUserGroupFailed(VolleyEntity entity) {
                if (listener != null) {
                    listener.onUserGroupFailed(entity);
                }
            }
        });
    }

    @Override
    public void queryUserGroupByDepth(String depth, IUserGroupCallback<List<IStoreGroup>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryUserGroupsByDepth(depth, callback);
    }

    @Override
    public void queryAllGroupByDepth(String depth, String isStore, IUserGroupCallback<List<IStoreGroup>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryAllGroupsByDepth(depth, isStore, callback);
    }

    @Override
    public void requestDeviceAdd(String store_id, String device_sn, String nvr_alias, String upload_rate, IStoreDefaultCallback<Void> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestDeviceAdd(store_id, device_sn, nvr_alias, upload_rate, listener);
    }

    @Override
    public void requestDeviceActivite(String device_sn, IStoreDeviceCallback<DeviceActivateEntity.DeviceActivate> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestDeviceActivite(device_sn, listener);
    }

    @Override
    public void requestDeviceEditIpc(String ipc_auto_id, String ipc_name, IStoreDefaultCallback<DeviceChannelEntity.DeviceChannel> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestDeviceEditIpc(ipc_auto_id, ipc_name, listener);
    }

    @Override
    public void requestDeviceVaild(String sn, String type, IStoreDeviceCallback<Void> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestDeviceVaild(sn, type, listener);
    }

    @Override
    public void requestDeviceStatus(String device_no, IStoreCameraCallback<IStoreCameraState> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreCameraState(device_no, listener);
    }

    @Override
    public void requestDeviceUnused(String device_auto_id, final IStoreDeviceCallback<Void> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestDeviceUnused(device_auto_id, listener);
    }

    @Override
    public void replaceDeviceChannel(IStoreChannel channel) {
        resetStoreDataBase();
        mStoreDatabase.replaceDeviceChannel(channel);
    }

    @Override
    public void deleteDeviceChannel(String deviceAutoID) {
        // Removes cached channels for the device auto id, locally only.
        resetStoreDataBase();
        mStoreDatabase.deleteDeviceChannel(deviceAutoID);
    }

    @Override
    public void deleteDeviceNvr(String deviceAutoID) {
        // Removes the cached recorder entry for the device auto id, locally only.
        resetStoreDataBase();
        mStoreDatabase.deleteDeviceNvr(deviceAutoID);
    }

    @Override
    public void updateDeviceChannel(IStoreChannel channel) {
        resetStoreDataBase();
        mStoreDatabase.updateDeviceChannel(channel);
    }

    @Override
    public void updateDeviceChannel(String channel_id, String alias) {
        // Updates only the alias of the cached channel identified by channel_id.
        resetStoreDataBase();
        mStoreDatabase.updateDeviceChannel(channel_id, alias);
    }

    @Override
    public void queryDeviceType(String storeid, String device_auto_id, IStoreDeviceTypeCallback<String> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryDeviceType(storeid, device_auto_id, callback);
    }

    @Override
    public void requestChannelEdit(String device_auto_id, String channel_id, String alias, IStoreDeviceCallback<Void> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestChannelEdit(device_auto_id, channel_id, alias, listener);
    }

    @Override
    public void requestChannelPublish(String device_auto_id, String channel_id, IStoreDeviceCallback<Void> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestChannelPublish(device_auto_id, channel_id, listener);
    }

    @Override
    public void requestChannelPublish(final String device_auto_id, final String channel_id, String alias, final IStoreDeviceCallback<Void> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestChannelPublish(device_auto_id, channel_id, alias, listener);
    }


    @Override
    public void requestDeviceNVRList(String auto_id, IStoreDeviceCallback<INvrChannelList> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestDeviceNVRList(auto_id, listener);
    }

    @Override
    public void requestPictureDelete(String pic_ids, final IStoreDefaultCallback<Void> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestPictureDelete(pic_ids, listener);
    }

    @Override
    public void requestStoreDeviceList(String store_id, final String type, final String sharedevice_flag, final IStoreListCallback<List<IStoreDeviceList>> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreDeviceList(store_id, type, sharedevice_flag, listener);
    }

    @Override
    public void queryDevicePicture(String device_auto_id, IStoreListCallback<Map<String, String>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreDeviceList(device_auto_id, callback);
    }

    @Override
    public void queryPhoneNumByStoreId(String store_id, IStoreListCallback<String> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryPhoneNumByStoreId(store_id, callback);
    }

    @Override
    public void requestDeviceUnBind(String device_auto_id, IStoreDefaultCallback<Void> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestDeviceUnBind(device_auto_id, listener);
    }

    @Override
    public void requestDeviceBind(String device_auto_id, String nvr_id, String channel_id, IStoreDefaultCallback<Void> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestDeviceBind(device_auto_id, nvr_id, channel_id, listener);
    }

    @Override
    public void queryChannelStatus(String store_id, IStoreCameraCallback<Map<String, IStoreChannel>> callback) {
        resetStoreDataBase();
        mStoreDatabase.queryChannelStatus(store_id, callback);
    }

    @Override
    public void requestStoreListHasPermission(final IStoreListCallback<List<IStoreList>> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreListHasPermission(new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> lists) {
                mStoreDatabase.replaceStoreListHasPermission(lists);
                if (listener != null) {
                    listener.onStoreListSuccess(lists);
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity entity) {
                mStoreDatabase.replaceStoreListHasPermission(null);
                if (listener != null) {
                    listener.onStoreListSuccess(null);
                }
            }
        });
    }

    @Override
    public void requestFaceStoreList(final IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>> listener) {
        resetStoreDataBase();
        BaseManager.getInstance().requestCustomerStoreAndDevice(new BaseIF<FaceDeviceStoreEntity>() {
            @Override
            public void onSuccess(FaceDeviceStoreEntity obj) {
                if (obj != null) {
                    mStoreDatabase.requestFaceStoreList(obj.data);
                    if (listener != null) {
                        listener.onDeliveryStoreList(obj.data);
                    }
                } else {
                    // Calls this anonymous object's own onFailed with no entity, so a null reply
                    // follows exactly the failure path.
                    onFailed(null);
                }

            }

            @Override
            public void onFailed(VolleyEntity entity) {
                mStoreDatabase.requestFaceStoreList(null);
                if (listener != null) {
                    listener.onDeliveryStoreList(null);
                }
            }
        });
    }

    @Override
    public void deliveryFaceDBStoreList(String store_id, @NonNull String group_id, final IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>> callback) {
        resetStoreDataBase();
        mStoreDatabase.deliveryFaceDBStoreList(store_id, group_id, new IStoreListCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {

            @Override
            public void onStoreListSuccess(List<FaceDeviceStoreEntity.FaceStoreBean> t) {
                if (callback != null) {
                    callback.onDeliveryStoreList(t);
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onDeliveryStoreList(null);
                }
            }
        });
    }

    public void deliveryFaceDBStoreListByGroupType(String  group_type, final IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>> callback) {
        resetStoreDataBase();
        mStoreDatabase.deliveryFaceDBStoreListByGroupType(group_type, new IStoreListCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {

            @Override
            public void onStoreListSuccess(List<FaceDeviceStoreEntity.FaceStoreBean> t) {
                if (callback != null) {
                    callback.onDeliveryStoreList(t);
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onDeliveryStoreList(null);
                }
            }
        });
    }

    @Override
    public void deliveryFaceDBStoreList(String  store_id, final IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>> callback) {
        resetStoreDataBase();
        mStoreDatabase.deliveryFaceDBStoreList(store_id, new IStoreListCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {

            @Override
            public void onStoreListSuccess(List<FaceDeviceStoreEntity.FaceStoreBean> t) {
                if (callback != null) {
                    callback.onDeliveryStoreList(t);
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onDeliveryStoreList(null);
                }
            }
        });
    }

    @Override
    public void queryStoreNameByStoreId(String storeid, BaseIF<String> cb) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreNameByStoreId(storeid, cb);
    }

    @Override
    public void queryStoreNamesByStoreIds(List<String> storeids, BaseIF<Map<String, String>> cb) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreNamesByStoreIds(storeids, cb);
    }

    public void queryStoreShopowner(String store_id, BaseIF<Shopowner> cb) {
        resetStoreDataBase();
        mStoreDatabase.queryStoreShopowner(store_id, cb);
    }

    /**
     * Network fetch of areas from last_uptime; the only call here passes null. On success the
     * reply replaces the cached areas before the callback runs.
     */
    private void requestStoreArea(String last_uptime, final IStoreAreaCallback<List<IStoreArea>> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestStoreArea(last_uptime, new IStoreAreaCallback<List<IStoreArea>>() {
            @Override
            public void onStoreAreaSuccess(List<IStoreArea> t) {
                mStoreDatabase.replaceStoreArea(t);
                if (callback != null) {
                    callback.onStoreAreaSuccess(t);
                }
            }

            @Override
            public void onStoreAreaFailed(VolleyEntity entity) {
                if (callback != null) {
                    callback.onStoreAreaFailed(entity);
                }
            }
        });
    }

    /**
     * Forwards device and channel ids to the network; the function data is not cached.
     */
    public void requestDeviceFunction(String deviceAutoId, String channelId, BaseIF<DeviceFunctionEntity> listener) {
        resetStoreDataBase();
        mStoreNetwork.requestDeviceFunction(deviceAutoId, channelId, listener);
    }

    /**
     * Same request with an empty channel id.
     */
    public void requestDeviceFunction(String device_auto_id, BaseIF<DeviceFunctionEntity> cb) {
        requestDeviceFunction(device_auto_id, "", cb);
    }

    /**
     * expires is passed as a string to the network, and the token is not cached.
     */
    public void requestVideoShareToken(String device_auto_id, String channel_id, String expires, BaseIF<VideoShareTokenEnity> callback) {
        resetStoreDataBase();
        mStoreNetwork.requestVideoShareToken(device_auto_id, channel_id, expires, callback);
    }
}
