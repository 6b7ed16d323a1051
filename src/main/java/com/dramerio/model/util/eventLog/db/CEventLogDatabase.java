/*
 * Holds a CEventLogSqliteDBImpl behind its DAO interface and passes each add, query and clear call
 * straight through to it on the caller's thread.
 */
package com.dramerio.model.util.eventLog.db;

import android.content.Context;

import com.frame.lib.task.TaskManager;

import java.util.List;

public class CEventLogDatabase {
    private IEventLogSqliteDBDao   mIEventLogSqliteDBDao;
    private TaskManager mTaskManager;

    public CEventLogDatabase(Context context, String username) {
        // The user name goes to the SQLite implementation, which hands it to its open helper.
        mIEventLogSqliteDBDao = new CEventLogSqliteDBImpl(context, username);
        mTaskManager = new TaskManager();
    }

    public void addEventLog(EventLogBean message) {
        mIEventLogSqliteDBDao.addEventLog(message);
    }

    public List<EventLogBean> queryEventLogList() {
        return mIEventLogSqliteDBDao.queryEventLogList();
    }

    public void clearEventLogTable() {
        mIEventLogSqliteDBDao.clearEventLogTable();
    }
}
