/*
 * Process-wide holder for the passenger and traffic message IDs, the user token and one
 * CPassengerNetwork. Store-list requests are passed straight on to that network object. The token
 * is mirrored into AnalyzeManager whenever it is set here. getInstance uses double-checked locking
 * and runs AnalyzeManager's init once, when the instance is first built.
 */
package com.dramerio.model.traffic.model;

import android.content.Context;

import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.traffic.http.colum.AnalyzeManager;
import com.dramerio.model.traffic.model.interf.IPassengerStoreListCallback;

public class CPassengerManager {
    private String mMessagePassengerID;
    private String mMessageTrafficID;

    private String mUserToken;

    private CPassengerNetwork mCPassengerNetwork = new CPassengerNetwork();

    /**
     * volatile lets other threads see a fully built instance after the unlocked first check.
     */
    private static volatile CPassengerManager instance = null;

    private CPassengerManager() {
    }

    /**
     * AnalyzeManager is initialised once, when the instance is created.
     */
    public static CPassengerManager getInstance() {
        if (instance == null) {
            synchronized (CPassengerManager.class) {
                // The second check inside the lock stops two racing threads from both creating an
                // instance and calling init twice.
                if (instance == null) {
                    instance = new CPassengerManager();
                    AnalyzeManager.getInstance().init();
                }
            }
        }
        return instance;
    }

    public void init(Context mContext, String userID) {
    }

    /**
     * The ID is the package name, a dot, and the simple name. Class Foo in package a.b gives
     * "a.b.Foo".
     */
    public void setMessagePassengerID(Class<?> classes) {
        String stringClass = classes.getPackage().getName();
        String messageID = stringClass + "." + classes.getSimpleName();
        mMessagePassengerID = messageID;
        PringLog.print("dramerio", "messageID: " + messageID);
    }

    public String getMessagePassengerID() {
        return mMessagePassengerID;
    }

    public void setMessageTrafficID(Class<?> clazz) {
        String stringClass = clazz.getPackage().getName();
        String messageID = stringClass + "." + clazz.getSimpleName();
        mMessageTrafficID = messageID;
        PringLog.print("dramerio", "messageID: " + messageID);
    }

    public String getMessageTrafficID() {
        return mMessageTrafficID;
    }

    public void setUserToken(String userToken) {
        this.mUserToken = userToken;
        // Setting the token here keeps the local copy and AnalyzeManager's copy the same.
        AnalyzeManager.getInstance().setUserToken(userToken);
    }

    public String getUserToken() {
        return mUserToken;
    }

    public CPassengerNetwork getNetwork() {
        return mCPassengerNetwork;
    }

    public void passengerStoreList(IPassengerStoreListCallback callback) {
        mCPassengerNetwork.passengerStoreList(callback);
    }
}
