/*
 * Lazily created singleton that routes event log writes, reads and table clears to one
 * CEventLogDatabase. That database is built either by init, from a given context and user name, or
 * on first use by resetEventLogDatabase, from the stored "currentLoginUserName" value and the app
 * context. Every public operation calls resetEventLogDatabase first, so calling init beforehand is
 * optional.
 */
package com.dramerio.model.util.eventLog;

import android.content.Context;

import com.frame.lib.utils.SPUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.util.eventLog.db.CEventLogDatabase;
import com.dramerio.model.util.eventLog.db.EventLogBean;

import java.util.List;

public class EventLogManager {
    private static EventLogManager instance = null;
    public CEventLogDatabase mEventLogDatabase = null;

    private EventLogManager() {

    }

    static public EventLogManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance.
        if (instance == null) {
            synchronized(EventLogManager.class){
                if (instance == null) {
                    instance = new EventLogManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String username) {
        mEventLogDatabase = new CEventLogDatabase(context, username);
    }

    public void addEventLog(EventLogBean message) {
        resetEventLogDatabase();
        if (null == mEventLogDatabase) {
            return;
        }
        // A null bean is dropped here, because the SQLite layer reads its fields directly.
        if (null == message) {
            return;
        }
        mEventLogDatabase.addEventLog(message);
    }

    public List<EventLogBean> queryEventLogList() {
        resetEventLogDatabase();
        return mEventLogDatabase.queryEventLogList();
    }

    public void clearEventLogTable() {
        resetEventLogDatabase();
        mEventLogDatabase.clearEventLogTable();
    }

    /**
     * Builds the database only while none exists. After that it is never replaced, so a later
     * login keeps the earlier instance unless init is called again.
     */
    public void resetEventLogDatabase(){
        if (mEventLogDatabase == null) {
            String username = SPUtils.getStringValue("currentLoginUserName");
            mEventLogDatabase = new CEventLogDatabase(AppMgrUtils.getInstance().getContext(), username);
        }
    }

}
