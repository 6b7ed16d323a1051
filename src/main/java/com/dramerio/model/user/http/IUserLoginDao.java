/*
 * Declares the request operations for user accounts on top of BaseRequestDao: verification codes,
 * registration, password reset, login, logout, activation, user info, user and role lists,
 * feedback, app upgrade, and password or profile edits. Every method returns void and delivers its
 * response entity through an OnRequestListener typed by the expected entity, so callers act inside
 * the listener rather than on a return value. The account methods take the IUser the request
 * belongs to. The list, feedback, upgrade and edit methods take no user object.
 */
package com.dramerio.model.user.http;

import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.http.bean.AppUpgradeEntity;
import com.dramerio.model.user.http.bean.FeedbackEntity;
import com.dramerio.model.user.http.bean.UserEntity;
import com.dramerio.model.user.http.bean.UserInfoEntity;
import com.dramerio.model.user.http.bean.UserListEntity;

import java.util.Map;

public interface IUserLoginDao extends BaseRequestDao {
    void getRegisterCode(IUser iUser, String mobile, String sessionId, String client_ip, OnRequestListener<BaseEntity> listener);
    void register(IUser iUser, String mobile, String code, String password, OnRequestListener<BaseEntity> listener);
    void getForgetPwdCode(IUser iUser, String mobile, String sessionId, String client_ip, OnRequestListener<BaseEntity> listener);
    void forgetPwd(IUser iUser, String mobile, String code, String password, String repassword, OnRequestListener<BaseEntity> listener);
    void userLogin(IUser iUser, OnRequestListener<UserEntity> listener);
    void userLogout(IUser iUser, OnRequestListener<UserEntity> listener);
    void userActivite(IUser iUser, OnRequestListener<UserEntity> listener);
    void userInfo(IUser iUser, OnRequestListener<UserInfoEntity> listener);

    void requestUserList(OnRequestListener<UserListEntity> listener);
    /**
     * Uses the same UserListEntity type as requestUserList, so both responses arrive in one entity
     * type.
     */
    void requestRoleList(OnRequestListener<UserListEntity> listener);

    void feedback(String opinion, OnRequestListener<FeedbackEntity> listener);
    void feedbackList(OnRequestListener<FeedbackEntity> listener);

    void appUpgrade(String appkey, String plat, String version_code, OnRequestListener<AppUpgradeEntity> listener);

    void userEditPWD(String oldpass, String newpass, OnRequestListener<BaseEntity> listener);
    void userEditSelf(Map<String, String> prams, OnRequestListener<BaseEntity> listener);
}
