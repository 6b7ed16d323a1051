/*
 * Contract for a user object that extends IBaseUser with a stored UserEntity, a bound CUserNetwork
 * and asynchronous account operations: login, logout, registration, password reset, activation and
 * profile fetch. Every operation returns void and reports its outcome through the supplied
 * callback. That callback is typed by IUser, except for userInfo, which delivers an IUserInfo.
 */
package com.dramerio.model.user.db.bean;

import com.dramerio.model.thridpart.module.bean.IBaseUser;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.user.http.bean.UserEntity;
import com.dramerio.model.user.model.CUserNetwork;
import com.dramerio.model.user.model.interf.IUserInfoCallback;
import com.dramerio.model.user.model.interf.IUserLoginCallback;

public interface IUser extends IBaseUser
{
    public void setUserEntity(UserEntity userEntity);
    public UserEntity getUserEntity();
    /**
     * CUser delegates every operation to this network object, so bind it before calling any of
     * them.
     */
    public void setUserNetwork(CUserNetwork userModel);

    void login(IUserLoginCallback<IUser> listener);
    void logout(IUserLoginCallback<IUser> listener);

    void getRegisterCode(String str_phone, String sessionId, String client_ip, IUserLoginCallback<IUser> listener);
    void register(String str_phone, String str_code, String str_pwd, IUserLoginCallback<IUser> listener);
    void getForgetPwdCode(String str_phone, String sessionId, String client_ip, IUserLoginCallback<IUser> listener);
    void forgetPwd(String str_phone, String str_code, String str_pwd, String str_pwd2, IUserLoginCallback<IUser> listener);

    void activite(IUserLoginCallback<IUser> listener);
    void userInfo(IUserInfoCallback<IUserInfo> listener);
}
