/*
 * Holds one shared, lazily created instance that stores a user token and a message ID built from a
 * class's package and simple name.
 */
package com.dramerio.model.inspect.model;

import android.content.Context;

import com.dramerio.model.thridpart.utils.PringLog;

public class CModelManager {
    private String mUserToken;
    private static CModelManager instance;
    private String mMessageID;
    private static final String PLAN_STATUS_OPEN = "0";
    private static final String PLAN_STATUS_COLSE = "1";    //已关闭

    private CModelManager() {
    }

    public static CModelManager getInstance() {
        if (instance == null) {
            instance = new CModelManager();
        }
        return instance;
    }

    public void init(Context context, String authority) {
    }

    public void setMessageID(Class<?> clazz) {
        StringBuilder sb = new StringBuilder();
        String pkgName = clazz.getPackage().getName();
        String className = clazz.getSimpleName();
        sb.append(pkgName).append(".").append(className);
        // Joins the package name, a dot and the simple name, so class Bar in package com.foo gives
        // "com.foo.Bar"; for a nested class only the inner simple name is used.
        mMessageID = sb.toString();
        PringLog.print("dramerio", "messageID: " + mMessageID);
    }

    public String getMessageID() {
        return mMessageID;
    }

    public void setUserToken(String userToken) {
        this.mUserToken = userToken;
    }

    public String getUserToken() {
        return mUserToken;
    }
}
