/*
 * Acts as a single shared facade for user features, combining a network client with the database
 * wrapper. Upgrade checks, feedback, profile and password edits go to the network. User rows, user
 * info and upgrade flags are read and written locally. The user list follows a cache-then-network
 * path: stored rows are reported first if there are any, then a network request always follows,
 * and its result is stored before being forwarded. Role lists come only from the network and are
 * stored before the caller is told. The current account name and the in-memory user info come from
 * AppMgrUtils.
 */
package com.dramerio.model.user.model;

import android.content.Context;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.http.bean.AppUpgradeEntity;
import com.dramerio.model.user.model.interf.IAppUpgradeCallback;
import com.dramerio.model.user.model.interf.IFeedbackCallback;
import com.dramerio.model.user.model.interf.IFeedbackListCallback;
import com.dramerio.model.user.model.interf.IRoleListCallback;
import com.dramerio.model.user.model.interf.IUserEditCallback;
import com.dramerio.model.user.model.interf.IUserInfoCallback;

import java.util.List;
import java.util.Map;

public class CUserManager implements IUserManager, IUserFactory {
    /**
     * Marked volatile so that the double-checked locking in getInstance never exposes a half-built
     * instance to another thread.
     */
    private static volatile CUserManager instance;
    private CUserNetwork mUserNetwork;
    private CUserDatabase mUserDatabase;

    private CUserManager(Context ctx) {
        mUserNetwork = new CUserNetwork();
        mUserDatabase = new CUserDatabase(ctx);
    }


    /**
     * Only the context from the first call is used; later calls return the same instance and
     * ignore their ctx argument.
     */
    public static CUserManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (CUserManager.class) {
                if (instance == null) {
                    instance = new CUserManager(ctx);
                }
            }
        }

        return instance;
    }

    @Override
    public void requestAppUpgrade(String verCode, String verName, String packageName, IAppUpgradeCallback<AppUpgradeEntity.AppUpgrade> appUpgradeCallback) {
        mUserNetwork.requestAppUpgrade(verCode, verName, packageName, appUpgradeCallback);
    }

    @Override
    public boolean isAppUpgrade(String version) {
        // Returns true whenever the table holds any non-null value for this version, including an
        // empty description.
        if (mUserDatabase.queryAppUpgrade(version) != null)
            return true;
        else
            return false;
    }

    @Override
    public void addAppUpgrade(String version, String description) {
        mUserDatabase.replaceAppUpgrade(version, description);
    }

    @Override
    public IUser createUser(IUser iUser) {
        // Changes the given object in place and returns it, attaching the shared network client.
        iUser.setUserNetwork(mUserNetwork);
        return iUser;
    }

    @Override
    public List<IUser> getUserLast(String indexCode) {
        return mUserDatabase.queryUserLast(indexCode);
    }

    @Override
    public void addUser(IUser user) {
        mUserDatabase.addUser(user);
    }

    @Override
    public void deleteUser(IUser user) {
        mUserDatabase.deleteUser(user);
    }

    @Override
    public void addUser(IUser user, String state) {
        // The state is set before storing, so the saved row carries it.
        if(user != null)
            user.setState(state);
        mUserDatabase.addUser(user);
    }

    @Override
    public void requestFeedback(String content, IFeedbackCallback callback) {
        mUserNetwork.feedback(content, callback);
    }

    @Override
    public void requestFeedbackList(IFeedbackListCallback callback) {
        mUserNetwork.feedbackList(callback);
    }

    @Override
    public void addUserInfo(IUserInfo userInfo) {
        // The info is stored under the current account from AppMgrUtils, not under any name inside
        // userInfo, and the write is queued.
        mUserDatabase.replaceUserInfo(AppMgrUtils.getInstance().getAccount(), userInfo);
    }

    @Override
    public void queryUserInfo(String userName, IUserInfoCallback<IUserInfo> callback) {
        mUserDatabase.queryUserInfo(userName, callback);
    }

    @Override
    public IUserInfo deliveryUserInfo() {
        // Reads the in-memory copy from AppMgrUtils and does not touch the database.
        return AppMgrUtils.getInstance().getUserInfo();
    }

    @Override
    public void deliveryUserInfo(final IUserListCallback<IUserInfo> callback) {
        // CUserDatabase.queryUserInfo only calls onUserInfoSuccess, so the empty failure handler
        // below is never reached on this path. A null result is still forwarded as
        // onUserListDBSuccess.
        mUserDatabase.queryUserInfo(AppMgrUtils.getInstance().getAccount(), new IUserInfoCallback<IUserInfo>() {
            @Override
            public void onUserInfoSuccess(IUserInfo userInfo) {
                if (callback != null)
                    callback.onUserListDBSuccess(userInfo);
            }

            @Override
            public void onUserInfoFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    @Override
    public void deliveryUserList(final IUserListCallback<List<IUserList>> callback) {
        // Passes null as the user name, so the DAO decides which stored rows to return.
        mUserDatabase.queryUserList(null, new ITask.ITaskCallBack<List<IUserList>>() {
            @Override
            public void success(MSG<List<IUserList>> msg) {
                // For example, an empty or null list skips the database callback, but the network
                // request below still runs. The caller can therefore get onUserListDBSuccess
                // followed by onUserListHTTPSuccess, or the HTTP callback alone.
                if (msg.getObj() != null && msg.getObj().size() != 0) {
                    if (callback != null)
                        callback.onUserListDBSuccess(msg.getObj());
                }

                // The request starts from inside the database callback, so it is always issued
                // after the local read completes.
                requestUserList(callback);
            }
        });
    }

    @Override
    public void requestRoleList(final IRoleListCallback<List<IUserList>> callback) {
        mUserNetwork.requestRoleList(new IRoleListCallback<List<IUserList>>() {
            @Override
            public void onRoleListHTTPSuccess(List<IUserList> list) {
                // The roles are stored before the caller is told, so the table is refreshed even
                // when the callback is null.
                mUserDatabase.replaceRoleList(list);

                if (callback != null)
                    callback.onRoleListHTTPSuccess(list);
            }

            @Override
            public void onRoleListHTTPFailed(VolleyEntity volleyEntity) {
                if (callback != null)
                    callback.onRoleListHTTPFailed(volleyEntity);
            }
        });
    }

    @Override
    public void requestEditSelf(Map<String, String> map, IUserEditCallback<Void> callback) {
        mUserNetwork.requestUserEditSelf(map, callback);
    }

    @Override
    public void requestEditPassword(String oldPassword, String newPassword, IUserEditCallback<Void> callback) {
        mUserNetwork.requestUserEditPWD(oldPassword, newPassword, callback);
    }

    /**
     * Wraps the caller's callback so each HTTP result passes through the database before being
     * forwarded.
     */
    private void requestUserList(final IUserListCallback<List<IUserList>> callback) {
        mUserNetwork.requestUserList(new IUserListCallback<List<IUserList>>() {

            @Override
            public void onUserListDBSuccess(List<IUserList> list) {

            }

            @Override
            public void onUserListHTTPSuccess(List<IUserList> list) {
                // The HTTP list replaces the stored user list, and then the same list goes to the
                // caller.
                mUserDatabase.replaceUserList(list);

                if (callback != null)
                    callback.onUserListHTTPSuccess(list);
            }

            @Override
            public void onUserListHTTPFailed(VolleyEntity volleyEntity) {
                // Failures are only forwarded; the stored list is left unchanged.
                if (callback != null)
                    callback.onUserListHTTPFailed(volleyEntity);
            }
        });
    }

}
