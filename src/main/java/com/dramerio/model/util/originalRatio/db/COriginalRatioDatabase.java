/*
 * Thin wrapper that owns a COriginalRatioSqliteDBImpl behind the IOriginalRatioSqliteDBDao
 * interface. It forwards add, update, query and clear calls unchanged, passing the store id,
 * device auto id, channel id and rate key along with the original ratio value. It adds no caching
 * or threading, so each call reaches SQLite at once on the caller's thread.
 */
package com.dramerio.model.util.originalRatio.db;

import android.content.Context;

public class COriginalRatioDatabase {

    private IOriginalRatioSqliteDBDao iOriginalRatioSqliteDBDao;

    public COriginalRatioDatabase(Context context, String username) {
        // The user name given here is the one the SQLite layer stamps on rows and filters by.
        iOriginalRatioSqliteDBDao = new COriginalRatioSqliteDBImpl(context, username);
    }

    public void addOriginalRadioValue(String store_id, String device_auto_id, String channel_id, String rate, String original_radio){
        iOriginalRatioSqliteDBDao.addOriginalRadioValue(store_id,device_auto_id,channel_id,rate,original_radio);
    }

    public void updateOriginalRadioValue(String store_id, String device_auto_id, String channel_id, String rate, String original_radio){
        iOriginalRatioSqliteDBDao.updateOriginalRadioValue(store_id, device_auto_id, channel_id, rate, original_radio);
    }

    /**
     * The result is whatever the SQLite layer finds, an empty string when nothing matches.
     */
    public String queryOriginalRadioValue(String store_id, String device_auto_id, String channel_id, String rate) {
        return iOriginalRatioSqliteDBDao.queryOriginalRadioValue(store_id,device_auto_id,channel_id,rate);
    }

    public void clearOriginalRadioValue(String store_id, String device_auto_id, String channel_id, String rate) {
        iOriginalRatioSqliteDBDao.clearOriginalRadioValue(store_id,device_auto_id,channel_id,rate);
    }

}
