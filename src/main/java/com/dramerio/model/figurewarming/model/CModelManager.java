/*
 * Holds module-wide values in one lazily created instance: a message ID built from a class's
 * package and simple name, and a user token that callers store and read back. Every caller that
 * goes through getInstance shares the same two values, so the last setter call wins.
 */
package com.dramerio.model.figurewarming.model;

import android.content.Context;

import com.dramerio.model.thridpart.utils.PringLog;

public class CModelManager {
    private static CModelManager instance;

    private String mMessageID;

    private String mUserToken;

    private static final String PLAN_STATUS_COLSE = "1";
    private static final String PLAN_STATUS_OPEN = "0";

    private CModelManager() {

    }

    public static CModelManager getInstance() {
        if (null == instance) {
            instance = new CModelManager();
        }
        return instance;
    }

    public void init(Context context, String name) {

    }

    /**
     * The ID is the package name plus the simple name, so class Foo in package a.b gives
     * "a.b.Foo". For a nested class only the inner name is used, without the outer class. The
     * result is logged under the "dramerio" tag.
     */
    public void setMessageID(Class clazz) {
        String pack = clazz.getPackage().getName();
        String cls = clazz.getSimpleName();
        mMessageID = pack + "." + cls;
        PringLog.print("dramerio", "messageID: " + mMessageID);
    }

    public String getMessageID() {
        return mMessageID;
    }

    public void setUserToken(String mUserToken) {
        this.mUserToken = mUserToken;
    }

    public String getUserToken() {
        return mUserToken;
    }
}
