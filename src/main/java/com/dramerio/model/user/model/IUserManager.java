/*
 * Declares a user manager that mixes synchronous operations on user and upgrade records with
 * request methods whose results arrive through the same callback interfaces CUserNetwork uses.
 */
package com.dramerio.model.user.model;

import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.bean.IUserList;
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

public interface IUserManager {

    /**
     * The result comes back through IUserInfoCallback rather than a return value.
     */
    public void queryUserInfo(String userID, IUserInfoCallback<IUserInfo> callback);

    /**
     * This overload of addUser takes an extra id string beside the user.
     */
    public void addUser(IUser user, String id);

    public void addUserInfo(IUserInfo user);

    public void addUser(IUser user);

    /**
     * The upgrade record is keyed by app_id and market_channel.
     */
    public void addAppUpgrade(String app_id, String market_channel);

    public void deleteUser(IUser user);

    /**
     * The user passed in is returned as an IUser.
     */
    public IUser createUser(IUser user);

    /**
     * Returns a list for the given id, not a single user.
     */
    public List<IUser> getUserLast(String id);

    /**
     * The answer depends on market_channel alone.
     */
    public boolean isAppUpgrade(String market_channel);

    /**
     * Parameters run market_channel, app_id, versions, which is a different order from
     * CUserNetwork.requestAppUpgrade.
     */
    public void requestAppUpgrade(String market_channel, String app_id, String versions, IAppUpgradeCallback<AppUpgradeEntity.AppUpgrade> callback);

    public void requestFeedback(String content, IFeedbackCallback callback);

    public void requestFeedbackList(IFeedbackListCallback callback);

    public void requestRoleList(IRoleListCallback<List<IUserList>> callback);

    /**
     * The final modifier on an interface parameter does not bind implementations.
     */
    public void requestEditSelf(Map<String, String> request_params, final IUserEditCallback<Void> callback);

    public void requestEditPassword(String original_passwd, String new_passwd, final IUserEditCallback<Void> callback);

}
