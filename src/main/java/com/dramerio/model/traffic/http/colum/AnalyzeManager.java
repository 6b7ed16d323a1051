/*
 * Process-wide holder of the user token that the colum HttpUrlBuilder reads, and a thin forwarder
 * of hourly analyzer requests to one IAnalyzerHttp, whose results arrive on the EventBus.
 */
package com.dramerio.model.traffic.http.colum;

import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerReq;

public class AnalyzeManager {
    private static volatile AnalyzeManager instance = null;
    private String mUserToken;

    public static AnalyzeManager getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second null check stops two threads that both passed the first check
        // from each creating one.
        if (instance == null) {
            synchronized (AnalyzeManager.class) {
                if (instance == null) {
                    instance = new AnalyzeManager();
                }
            }
        }
        return instance;
    }

    private IAnalyzerHttp http = new IAnalyzerHttp();

    private AnalyzeManager() {
    }

    public void init() {
    }

    /**
     * Null until setUserToken is called.
     */
    public String getUserToken() {
        return mUserToken;
    }

    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    public void analyzerHour(AnalyzerReq req) {
        http.analyzerHour(req);
    }
    public void analyzerHourPK(AnalyzerReq req) {
        http.analyzerHourPK(req);
    }


}
