/*
 * Routes each store-live request from a single, lazily created instance to an HTTP DAO and turns
 * every reply into a success or failure call on the caller's callback. Each wrapper treats a
 * response code other than "0" as an error. It builds a VolleyEntity from that code and message
 * and sends it down the same onRequestFailed path that network failures use, so callers handle
 * only one failure shape. A null callback makes any outcome a silent no-op. The message ID and
 * user token are plain shared state that callers set and read back.
 */
package com.dramerio.model.storelive.model;

import android.content.Context;

import com.frame.lib.log.L;
import com.dramerio.model.storelive.http.CStoreLiveHttpImpl;
import com.dramerio.model.storelive.http.IStoreLiveHttpDao;
import com.dramerio.model.storelive.http.entity.ShareStoreLiveEntity;
import com.dramerio.model.storelive.http.entity.StoreLiveListEntity;
import com.dramerio.model.storelive.model.interf.IStoreLiveAddCallback;
import com.dramerio.model.storelive.model.interf.IStoreLiveDelCallback;
import com.dramerio.model.storelive.model.interf.IStoreLiveEditCallback;
import com.dramerio.model.storelive.model.interf.IStoreLiveListCallback;
import com.dramerio.model.storelive.model.interf.IStoreLiveShareCallback;
import com.dramerio.model.storelive.model.interf.IStoreLiveStatusCallback;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class CStoreLiveManager implements IStoreLiveManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile CStoreLiveManager instance;
    private String mMessageID;
    private String mUserToken;
    /**
     * Created once in the private constructor; every request method delegates to this one DAO.
     */
    private IStoreLiveHttpDao mIStoreLiveHttpDao;

    private CStoreLiveManager() {
        mIStoreLiveHttpDao = new CStoreLiveHttpImpl();
    }

    /**
     * The outer check skips locking once the instance exists. The inner check, under the class
     * lock, stops two threads that both saw null from each creating one.
     */
    public static CStoreLiveManager getInstance() {
        if (instance == null) {
            synchronized (CStoreLiveManager.class) {
                if (instance == null) {
                    instance = new CStoreLiveManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String userName) {

    }

    /**
     * The ID joins the package and simple class name: for a class MainActivity in package
     * com.example.app it becomes "com.example.app.MainActivity".
     */
    public void setMessageID(Class<?> mainActivity) {
        String pack = mainActivity.getPackage().getName();
        String main = mainActivity.getSimpleName();
        mMessageID = pack + "." + main;
        L.i("acme", "messageID: " + mMessageID);
    }

    public String getMessageID() {
        return mMessageID;
    }

    /**
     * The token is only stored here; no request method in this class reads it.
     */
    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    public String getUserToken() {
        return mUserToken;
    }

    @Override
    public void requestStoreLiveList(final IStoreLiveListCallback<StoreLiveListEntity> callback) {
        mIStoreLiveHttpDao.requestStoreLiveList(new OnRequestListener<StoreLiveListEntity>() {
            @Override
            public void onRequestSuccess(int flag, StoreLiveListEntity storeLiveListEntity) {
                // Any code but "0", including a null code, counts as failure. For example, code
                // "1001" with message "x" reaches onStoreLiveListHTTPFailed as a VolleyEntity
                // holding "1001" and "x".
                if (!"0".equals(storeLiveListEntity.getCode())) {
                    VolleyEntity volleyEntity = new VolleyEntity(storeLiveListEntity.getCode(), storeLiveListEntity.getMsg());
                    onRequestFailed(flag, volleyEntity);
                    return;
                }

                // Even with code "0", a reply without data is reported as a failure, so the
                // callback can receive a failure whose code is "0".
                if (storeLiveListEntity != null && storeLiveListEntity.data != null) {
                    if (callback != null) {
                        callback.onStoreLiveListHTTPSuccess(storeLiveListEntity);
                    }
                } else {
                    VolleyEntity volleyEntity = new VolleyEntity(storeLiveListEntity.getCode(), storeLiveListEntity.getMsg());
                    onRequestFailed(flag, volleyEntity);
                }
            }

            @Override
            public void onRequestFailed(int flag, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onStoreLiveListHTTPFailed(volleyEntity);
                }
            }
        });
    }

    @Override
    public void requestStoreLiveAdd(String store_id, String device_id, String device_auto_id, String channel_id, String open_time, final IStoreLiveAddCallback<Void> callback) {
        // All fields go to the DAO unchanged as strings; on success the callback gets null because
        // its result type is Void.
        mIStoreLiveHttpDao.requestStoreLiveAdd(store_id, device_id, device_auto_id, channel_id, open_time, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int flag, BaseEntity baseEntity) {
                if (!"0".equals(baseEntity.getCode())) {
                    VolleyEntity volleyEntity = new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg());
                    onRequestFailed(flag, volleyEntity);
                    return;
                }
                if (callback != null) {
                    callback.onStoreLiveAddHTTPSuccess(null);
                }
            }

            @Override
            public void onRequestFailed(int flag, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onStoreLiveAddHTTPFailed(volleyEntity);
                }
            }
        });
    }

    @Override
    public void requestStoreLiveEdit(String store_id, String device_id, String device_auto_id, String channel_id, String open_time, String plan_id, final IStoreLiveEditCallback<Void> callback) {
        // Takes the same fields as add plus plan_id to pick which plan to change, with the same
        // code check and null success result.
        mIStoreLiveHttpDao.requestStoreLiveEdit(store_id, device_id, device_auto_id, channel_id, open_time, plan_id, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int flag, BaseEntity baseEntity) {
                if (!"0".equals(baseEntity.getCode())) {
                    VolleyEntity volleyEntity = new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg());
                    onRequestFailed(flag, volleyEntity);
                    return;
                }
                if (callback != null) {
                    callback.onStoreLiveEditHTTPSuccess(null);
                }
            }

            @Override
            public void onRequestFailed(int flag, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onStoreLiveEditHTTPFailed(volleyEntity);
                }
            }
        });
    }

    @Override
    public void requestStoreLiveDel(String plan_id, final IStoreLiveDelCallback<Void> callback) {
        // Only the plan id is sent; the code check and callback routing match the other wrappers.
        mIStoreLiveHttpDao.requestStoreLiveDel(plan_id, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int flag, BaseEntity baseEntity) {
                if (!"0".equals(baseEntity.getCode())) {
                    VolleyEntity volleyEntity = new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg());
                    onRequestFailed(flag, volleyEntity);
                    return;
                }
                if (callback != null) {
                    callback.onStoreLiveDelHTTPSuccess(null);
                }
            }

            @Override
            public void onRequestFailed(int flag, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onStoreLiveDelHTTPFailed(volleyEntity);
                }
            }
        });
    }

    @Override
    public void requestStoreLiveShare(String plan_id, final IStoreLiveShareCallback<Void> callback) {
        mIStoreLiveHttpDao.requestStoreLiveShare(plan_id, new OnRequestListener<ShareStoreLiveEntity>() {
            @Override
            public void onRequestSuccess(int flag, ShareStoreLiveEntity shareStoreLiveEntity) {
                if (!"0".equals(shareStoreLiveEntity.getCode())) {
                    VolleyEntity volleyEntity = new VolleyEntity(shareStoreLiveEntity.getCode(), shareStoreLiveEntity.getMsg());
                    onRequestFailed(flag, volleyEntity);
                    return;
                }

                // Success requires data to be present, yet the callback is still given null, so
                // the share data itself never reaches the caller.
                if (shareStoreLiveEntity != null && shareStoreLiveEntity.data != null) {
                    if (callback != null) {
                        callback.onStoreLiveShareHTTPSuccess(null);
                    }
                } else {
                    VolleyEntity volleyEntity = new VolleyEntity(shareStoreLiveEntity.getCode(), shareStoreLiveEntity.getMsg());
                    onRequestFailed(flag, volleyEntity);
                }
            }

            @Override
            public void onRequestFailed(int flag, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onStoreLiveShareHTTPFailed(volleyEntity);
                }
            }
        });
    }


    @Override
    public void requestStoreLiveStatus(String plan_id, String plan_status, final IStoreLiveStatusCallback<Void> callback) {
        // plan_id and plan_status are forwarded as given; no status value is checked here.
        mIStoreLiveHttpDao.requestStoreLiveStatus(plan_id, plan_status, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int flag, BaseEntity baseEntity) {
                if (!"0".equals(baseEntity.getCode())) {
                    VolleyEntity volleyEntity = new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg());
                    onRequestFailed(flag, volleyEntity);
                    return;
                }
                if (callback != null) {
                    callback.onStoreLiveStatusHTTPSuccess(null);
                }
            }

            @Override
            public void onRequestFailed(int flag, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onStoreLiveStatusHTTPFailed(volleyEntity);
                }
            }
        });
    }
}
