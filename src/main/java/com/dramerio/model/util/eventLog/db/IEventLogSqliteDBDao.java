/*
 * Contract for storing, listing and wiping event log rows held as EventLogBean objects.
 */
package com.dramerio.model.util.eventLog.db;

import java.util.List;

public interface IEventLogSqliteDBDao {
    void addEventLog(EventLogBean bean);
    List<EventLogBean> queryEventLogList();
    void clearEventLogTable();
}
