/*
 * Process-wide front for the passenger analyzer's server requests. One lazily created instance
 * owns a single IAnalyzerHttp and forwards each request method to it unchanged, with no checks or
 * changes to the arguments. Callers either pass a BaseIF listener, which goes straight through and
 * receives the typed entity, or call the variants without a listener, which get no callback from
 * this layer. The instance also holds two pieces of session state, a message ID built from a class
 * and a user token, which are only stored and read back here.
 */
package com.dramerio.model.passengeranalyzer.model;

import android.content.Context;

import com.dramerio.model.passengeranalyzer.http.IAnalyzerHttp;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerRankListEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerReq;
import com.dramerio.model.passengeranalyzer.http.entity.klcx.KeliuStoreCompareEntity;
import com.dramerio.model.passengeranalyzer.http.entity.klcx.KeliuStoreTimeDayEntity;
import com.dramerio.model.passengeranalyzer.http.entity.klcx.KeliuStoreTimeHourEntity;
import com.dramerio.model.passengeranalyzer.http.entity.klcx.KeliuStoreTimeMonthEntity;
import com.dramerio.model.passengeranalyzer.http.entity.klcx.KeliuStoreTimeWeekEntity;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.volley.BaseIF;

public class AnalyzeManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AnalyzeManager instance = null;
    private IAnalyzerHttp http;
    private String mMessageID;
    private String mUserToken;

    /**
     * The single IAnalyzerHttp is created with the manager, so every request made through it
     * shares that one object for as long as the instance lives.
     */
    private AnalyzeManager() {
        http = new IAnalyzerHttp();
    }

    /**
     * The outer null check avoids locking once the instance exists; the inner check under the
     * class lock stops two threads that both saw null from each creating an instance.
     */
    public static AnalyzeManager getInstance() {
        if (instance == null) {
            synchronized (AnalyzeManager.class) {
                if (instance == null)
                    instance = new AnalyzeManager();
            }
        }
        return instance;
    }

    public void init(Context context, String userName) {

    }

    /**
     * Builds the ID as package name, a dot, then the simple name, so a class Foo in package com.x
     * gives com.x.Foo. A nested class contributes only its inner simple name, so Outer.Inner in
     * com.x gives com.x.Inner. The value is logged and kept until the next call.
     */
    public void setMessageID(Class<?> cls) {
        String defaultPackage = cls.getPackage().getName();
        String classcCanonicalName = cls.getSimpleName();
        mMessageID = defaultPackage + "." + classcCanonicalName;
        PringLog.print("dramerio", "messageID: " + mMessageID);
    }

    public String getMessageID() {
        return mMessageID;
    }

    /**
     * Stored as given, with no null or empty check; getUserToken returns null until this has been
     * called.
     */
    public void setUserToken(String token) {
        mUserToken = token;
    }

    public String getUserToken() {
        return mUserToken;
    }

    /**
     * No listener is passed, so this layer gets no callback; the overload below hands the caller's
     * listener on to IAnalyzerHttp.
     */
    public void analyzer_device() {
        http.analyzer_device();
    }

    public void analyzer_device(BaseIF<AnalyzerDeviceEntity> lisnter) {
        http.analyzer_device(lisnter);
    }

    public void analyzer(AnalyzerReq req) {
        http.analyzer(req);
    }

    public void analyzerStatistics(AnalyzerReq req) {
        http.analyzerStatistics(req);
    }

    public void analyzerHour(AnalyzerReq req) {
        http.analyzerHour(req);
    }

    public void analyzerPK(AnalyzerReq req) {
        http.analyzerPK(req);
    }

    public void analyzerHourPK(AnalyzerReq req) {
        http.analyzerHourPK(req);
    }

    /**
     * All five values pass through as strings, neither parsed nor checked at this layer.
     */
    public void posDataAdd(String storeid, String date, String total_account, String total_commodity_count, String total_invoice_count) {
        http.posDataAdd(storeid, date, total_account, total_commodity_count, total_invoice_count);
    }

    /**
     * cursor and countLimit are forwarded as the paging inputs; no bounds are enforced on
     * countLimit here.
     */
    public void requestPosItemList(String cursor, int countLimit, String storeid, String date) {
        http.requestPosItemList(cursor, countLimit, storeid, date);
    }

    /**
     * 获取客流排行列表
     *
     * @param listener  返回数据：AnalyzerRankListEntity
     */
    public void requestKeLiuRankList(String sort, String startdate, String enddate, BaseIF<AnalyzerRankListEntity> listener) {
        http.requestKeLiuRankList(sort, startdate, enddate, listener);
    }

    public void requestDeletePosById(String id, int index) {
        http.requestDeletePosById(id, index);
    }

    /**
     * 统计报表-客流对比
     */
    public void requestKeliuStoreQuery(String storeids, String deviceids, String startdate, String enddate, String starthour, String endhour, String dimension, BaseIF<KeliuStoreCompareEntity> listener) {
        // Unlike the per-day, per-hour, per-week and per-month queries below, which take the same
        // six filter strings, this one also forwards a dimension value.
        http.requestKeliuStoreQuery(storeids, deviceids, startdate, enddate, starthour, endhour, dimension, listener);
    }

    /**
     * 统计报表-按天统计
     */
    public void requestKeliuTimeDayQuery(String storeids, String deviceids, String startdate, String enddate, String starthour, String endhour, BaseIF<KeliuStoreTimeDayEntity> listener) {
        http.requestKeliuTimeDayQuery(storeids, deviceids, startdate, enddate, starthour, endhour, listener);
    }

    /**
     * 统计报表-按时段统计
     */
    public void requestKeliuTimeHourQuery(String storeids, String deviceids, String startdate, String enddate, String starthour, String endhour, BaseIF<KeliuStoreTimeHourEntity> listener) {
        http.requestKeliuTimeHourQuery(storeids, deviceids, startdate, enddate, starthour, endhour, listener);
    }

    /**
     * 统计报表-按周统计
     */
    public void requestKeliuTimeWeekQuery(String storeids, String deviceids, String startdate, String enddate, String starthour, String endhour, BaseIF<KeliuStoreTimeWeekEntity> listener) {
        http.requestKeliuTimeWeekQuery(storeids, deviceids, startdate, enddate, starthour, endhour, listener);
    }

    /**
     * 统计报表-按月统计
     */
    public void requestKeliuTimeMonthQuery(String storeids, String deviceids, String startdate, String enddate, String starthour, String endhour, BaseIF<KeliuStoreTimeMonthEntity> listener) {
        http.requestKeliuTimeMonthQuery(storeids, deviceids, startdate, enddate, starthour, endhour, listener);
    }
}
