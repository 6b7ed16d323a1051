/*
 * Holds a message ID built from a class and a user token, each read back exactly as stored.
 */
package com.dramerio.model.thridpart.base.module;

import com.dramerio.model.thridpart.utils.PringLog;

public class ModelBaseManager {
    private String mMessageID;
    private String mUserToken;

    /**
     * For a class Foo in package com.x the ID becomes "com.x.Foo". Only the simple name is used,
     * so a nested class contributes just its own name.
     */
    public void setMessageID(Class<?> cls) {
        String pkName = cls.getPackage().getName();
        String className = cls.getSimpleName();
        this.mMessageID = pkName + "." + className;
        PringLog.print("dramerio", "messageID: " + mMessageID);
    }

    public String getMessageID() {
        return mMessageID;
    }

    public void setUserToken(String token) {
        this.mUserToken = token;
    }

    public String getUserToken() {
        return mUserToken;
    }
}
