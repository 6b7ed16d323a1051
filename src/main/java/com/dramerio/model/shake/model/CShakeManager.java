/*
 * Single entry point for the shake module for the whole process. It holds the user token and a
 * message id, and passes picture list requests on to CShakeNetwork. HttpUrlBuilder reads the token
 * from here when it builds the request URL, so setUserToken must run before requestShakePics for
 * the token to be sent.
 */
package com.dramerio.model.shake.model;

import android.content.Context;

import com.dramerio.model.shake.db.bean.IShakePics;
import com.dramerio.model.shake.model.interf.IShakePicsCallback;
import com.dramerio.model.thridpart.utils.PringLog;

import java.util.List;

public class CShakeManager implements IShakeManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile CShakeManager instance;
    private CShakeNetwork mShakeNetwork;

    private String mMessageID;
    private String mUserToken;

    private CShakeManager() {
        this.mShakeNetwork = new CShakeNetwork();
    }

    public static CShakeManager getInstance() {
        if (instance == null) {
            synchronized (CShakeManager.class) {
                if (instance == null) {
                    instance = new CShakeManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String userName) {

    }

    public void setMessageID(Class<?> cls) {
        // The simple name is used, so a nested class Outer.Inner in package a.b gives "a.b.Inner",
        // not its binary name.
        String name = cls.getPackage().getName();
        String className = cls.getSimpleName();
        this.mMessageID = name + "." + className;
        PringLog.print("shake","messageID: " + this.mMessageID);
    }

    public String getMessageID() {
        return this.mMessageID;
    }

    public void setUserToken(String token) {
        this.mUserToken = token;
    }

    public String getUserToken() {
        return this.mUserToken;
    }

    @Override
    public void requestShakePics(IShakePicsCallback<List<IShakePics>> callback) {
        this.mShakeNetwork.requestShakePics(callback);
    }

}
