/*
 * Singleton front for stored original ratio values. Each value is keyed by store id, device auto
 * id, channel id and rate, and is kept per logged-in user by the SQLite layer. Every operation
 * first calls resetEventLogDatabase, which creates the COriginalRatioDatabase from the stored
 * "currentLoginUserName" value if neither that method nor init has done so yet. Calls then pass
 * straight through to that database.
 */
package com.dramerio.model.util.originalRatio;

import android.content.Context;

import com.frame.lib.utils.SPUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.util.originalRatio.db.COriginalRatioDatabase;

public class OriginalRatioManager {
    private static OriginalRatioManager instance = null;
    private COriginalRatioDatabase cOriginalRatioDatabase;

    static public OriginalRatioManager getInstance() {
        if (instance == null) {
            synchronized(OriginalRatioManager.class){
                if (instance == null) {
                    instance = new OriginalRatioManager();
                }
            }
        }
        return instance;
    }


    public void init(Context context, String username) {
        cOriginalRatioDatabase = new COriginalRatioDatabase(context, username);
    }

    /**
     * Always inserts a new row, even when one already exists for the same key. Use
     * updateOriginalRadioValue to insert or replace.
     */
    public void addOriginalRadioValue(String store_id,String device_auto_id, String channel_id, String rate, String original_radio) {
        resetEventLogDatabase();
        cOriginalRatioDatabase.addOriginalRadioValue(store_id,device_auto_id,channel_id,rate,original_radio);

    }

    public void updateOriginalRadioValue(String store_id, String device_auto_id, String channel_id, String rate, String original_radio){
        resetEventLogDatabase();
        cOriginalRatioDatabase.updateOriginalRadioValue(store_id,device_auto_id,channel_id,rate,original_radio);
    }

    /**
     * Returns an empty string when no row matches.
     */
    public String queryOriginalRadioValue(String store_id, String device_auto_id, String channel_id, String rate) {
        resetEventLogDatabase();
        return cOriginalRatioDatabase.queryOriginalRadioValue(store_id,device_auto_id,channel_id,rate);
    }


    public void clearOriginalRadioValue(String store_id, String device_auto_id, String channel_id, String rate) {
        resetEventLogDatabase();
        cOriginalRatioDatabase.clearOriginalRadioValue(store_id, device_auto_id, channel_id, rate);
    }

    /**
     * Creates the database only when none exists. A user name stored later has no effect on an
     * instance that has already been built.
     */
    public void resetEventLogDatabase(){
        if (cOriginalRatioDatabase == null) {
            String username = SPUtils.getStringValue("currentLoginUserName");
            cOriginalRatioDatabase = new COriginalRatioDatabase(AppMgrUtils.getInstance().getContext(), username);
        }
    }

}
