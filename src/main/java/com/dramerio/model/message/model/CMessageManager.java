/*
 * Entry point for the message feature. One shared instance holds the user token that
 * HttpUrlBuilder puts into every URL, plus a class name kept as the message id. It hands each
 * request to the CMessageNetwork it creates once in its constructor. Set the token before any
 * request, since URLs are built with whatever token is stored at that time. Results come back only
 * through the callbacks passed in.
 */
package com.dramerio.model.message.model;

import android.content.Context;

import com.dramerio.model.message.bean.IMessageItemList;
import com.dramerio.model.message.http.entity.MessageFirstEntity;
import com.dramerio.model.message.http.entity.MessageHomepageFirstEntity;
import com.dramerio.model.message.http.entity.MessageSettingsEntity;
import com.dramerio.model.message.model.interf.IMessageFirstCallback;
import com.dramerio.model.message.model.interf.IMessageItemListCallback;
import com.dramerio.model.message.model.interf.IMessageSettingCallback;
import com.dramerio.model.message.model.interf.IMessageSettingsCallback;
import com.dramerio.model.thridpart.module.bean.COtherConfigs;
import com.dramerio.model.thridpart.module.jpush.IUserBindCallback;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;

import java.util.List;

public class CMessageManager extends COtherConfigs implements IMessageManager {

    /**
     * volatile is what makes the double-checked locking in getInstance correct: without it another
     * thread could see the reference before the constructor's writes are visible.
     */
    private static volatile CMessageManager instance = null;
    private CMessageNetwork mMessageNetwork = null;
    private String mUserToken;

    private String mMessageID;

    private CMessageManager() {
        mMessageNetwork = new CMessageNetwork();
    }

    public static CMessageManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops a second
        // instance when two threads have both passed the outer one.
        if (instance == null) {
            synchronized (CMessageManager.class) {
                if (instance == null) {
                    instance = new CMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Has no body, so calling it sets nothing; the token is supplied through setUserToken.
     */
    public void init(Context context, String uid) {

    }

    /**
     * Stores the package name and the simple name joined by a dot, e.g. a class Foo in package a.b
     * gives "a.b.Foo", and logs the result.
     */
    public void setMessageID(Class<?> c){
        String desPName = c.getPackage().getName();
        String desName = c.getSimpleName();
        mMessageID = desPName + "." + desName;
        PringLog.print("msgapp", "messageID: " + mMessageID);
    }
    public String getMessageID(){
        return mMessageID;
    }

    public void setUserToken(String token) {
        this.mUserToken = token;
    }

    public String getUserToken() {
        return mUserToken;
    }

    @Override
    public void requestUserBind(String registrationID, IUserBindCallback callback) {
        mMessageNetwork.requestUserBind(registrationID, callback);
    }

    @Override
    public void requestUserUnbind(String registrationID, IUserBindCallback callback) {
        mMessageNetwork.requestUserUnbind(registrationID, callback);
    }

    @Override
    public void requestMessageFirst(IMessageFirstCallback<MessageFirstEntity> callback) {
        mMessageNetwork.requestMessageFirst(callback);
    }

    @Override
    public void requestMessageHomePageFirst(IMessageFirstCallback<MessageHomepageFirstEntity> callback) {
        mMessageNetwork.requestMessageHomePageFirst(callback);
    }

    @Override
    public void requestMessageItemList(String cursor, int count, String tag, IMessageItemListCallback<List<IMessageItemList>> callback) {
        mMessageNetwork.requestMessageItemList(cursor, count, tag, callback);
    }

    @Override
    public void requestMessageSettings(IMessageSettingsCallback<List<MessageSettingsEntity.MessageSettingInfo>> callback) {
        mMessageNetwork.requestMessageSettings(callback);
    }

    @Override
    public void requestUpdateMessageState(String info_id, int isLook, String json, final BaseIF<BaseEntity> listener) {
        mMessageNetwork.requestUpdateMessageState(info_id, isLook, json, listener);
    }

    /**
     * Not declared in IMessageManager, so callers need the CMessageManager type to reach it.
     */
    public void requestMessageSetting(String select, IMessageSettingCallback callback){
        mMessageNetwork.requestMessageSetting(select, callback);
    }

}
