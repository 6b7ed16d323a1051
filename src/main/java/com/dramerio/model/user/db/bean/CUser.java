/*
 * Holds one user's login name, password, session token, state, avatar, weak-password flag and
 * business value in plain fields, and runs account operations by handing itself to a CUserNetwork.
 * Each operation method passes this object, its arguments and its listener straight to the
 * matching CUserNetwork method, so the network code sees whatever fields were set beforehand.
 * setUserNetwork must therefore be called before login, logout, the code requests, register,
 * forgetPwd, activite or userInfo. Until then the field is null and those calls throw
 * NullPointerException. No setter validates or copies its input.
 */
package com.dramerio.model.user.db.bean;

import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.user.http.bean.UserEntity;
import com.dramerio.model.user.model.CUserNetwork;
import com.dramerio.model.user.model.interf.IUserInfoCallback;
import com.dramerio.model.user.model.interf.IUserLoginCallback;

public class CUser implements IUser
{
    /**
     * Stays null until setUserEntity is called; nothing in this class fills it from a response.
     */
    private UserEntity userEntity;
    /**
     * Target of every operation method below; null by default.
     */
    private CUserNetwork mCUserNetwork;
    private String userName;
    private String passWord;
    private String token;
    private String state;
    private String avatar;
    private boolean isWeakPsw;
    /**
     * Package-private unlike the other fields, so classes in this package can read or write it
     * directly without going through setBusiness.
     */
    String business;

    @Override
    public void setUserEntity(UserEntity userEntity){
        this.userEntity = userEntity;
    }

    @Override
    public UserEntity getUserEntity() {
        return userEntity;
    }

    @Override
    public void setUserNetwork(CUserNetwork userModel) {
        mCUserNetwork = userModel;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    @Override
    public String getPassWord() {
        return passWord;
    }

    @Override
    public void setToken(String token){
        this.token = token;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public void setWeakPSW(boolean isWeakPSW) {
        this.isWeakPsw = isWeakPSW;
    }

    @Override
    public boolean isWeakPSW() {
        return isWeakPsw;
    }

    @Override
    public void setBusiness(String busines) {
        business = busines;
    }

    @Override
    public String getBusiness(){
        return business;
    }

    /**
     * The outcome arrives through the listener, not a return value; the request works from
     * whatever name, password and other fields are set on this object at the time of the call.
     */
    @Override
    public void login(IUserLoginCallback<IUser> listener){
        mCUserNetwork.userLogin(this, listener);
    }

    @Override
    public void getRegisterCode(String str_phone, String sessionId, String client_ip, IUserLoginCallback<IUser> listener){
        mCUserNetwork.getRegisterCode(this, str_phone, sessionId, client_ip, listener);
    }

    @Override
    public void register(String str_phone, String str_code, String str_pwd, IUserLoginCallback<IUser> listener){
        mCUserNetwork.register(this, str_phone, str_code, str_pwd, listener);
    }

    @Override
    public void getForgetPwdCode(String str_phone, String sessionId, String client_ip, IUserLoginCallback<IUser> listener){
        mCUserNetwork.getForgetPwdCode(this, str_phone, sessionId, client_ip, listener);
    }

    /**
     * Both password values are forwarded unchanged; this method does not compare them.
     */
    @Override
    public void forgetPwd(String str_phone, String str_code, String str_pwd, String str_pwd2, IUserLoginCallback<IUser> listener){
        mCUserNetwork.forgetPwd(this, str_phone, str_code, str_pwd, str_pwd2, listener);
    }

    @Override
    public void logout(IUserLoginCallback<IUser> listener){
        mCUserNetwork.userLogout(this, listener);
    }

    @Override
    public void activite(IUserLoginCallback<IUser> listener) {
        mCUserNetwork.userActvite(this, listener);
    }

    @Override
    public void userInfo(IUserInfoCallback<IUserInfo> listener) {
        mCUserNetwork.userInfo(this, listener);
    }
}
