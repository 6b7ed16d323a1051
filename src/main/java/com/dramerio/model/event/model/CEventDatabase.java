/*
 * Runs event-list and event-property reads and writes against a per-user IEventSqliteDao. Each
 * call is wrapped in an EventDBTask and handed to the TaskManager this instance owns. The write
 * methods attach no callback, so callers get no completion or error signal from them. The two
 * query methods pass the DAO's result to a callback. Every task built here shares the one DAO
 * created in the constructor.
 */
package com.dramerio.model.event.model;

import android.content.Context;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.frame.lib.task.TaskManager;
import com.dramerio.model.event.db.CEventSqliteImpl;
import com.dramerio.model.event.db.IEventSqliteDao;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.IEventProperty;
import com.dramerio.model.event.model.interf.IEventListCallback;
import com.dramerio.model.event.task.EventDBTask;

import java.util.List;

public class CEventDatabase {

    /**
     * Built once from context and userName, and every task below captures it, so the user the
     * database belongs to stays fixed for this object's lifetime.
     */
    private IEventSqliteDao mIEventSqliteDao;
    private TaskManager mTaskManager = new TaskManager();

    public CEventDatabase(Context context, String userName) {
        mIEventSqliteDao = new CEventSqliteImpl(context, userName);
    }

    /**
     * The list is both the task's payload and its returned result, but with no callback attached
     * that result is not passed back. isNew is forwarded unchanged to the DAO.
     */
    public void replaceEventList(final List<IEventList> list, boolean isNew) {
        EventDBTask task = new EventDBTask<List<IEventList>>(0, new EventDBTask.OnTaskListener<List<IEventList>>() {
            @Override
            public List<IEventList> doTask() {
                mIEventSqliteDao.replaceEventList(list, isNew);
                return list;
            }
        });
        mTaskManager.addTask(task);
    }

    public void updateEventList(final String eventID, final String state) {
        EventDBTask task = new EventDBTask<IEventList>(0, new EventDBTask.OnTaskListener<IEventList>() {
            @Override
            public IEventList doTask() {
                mIEventSqliteDao.updateEventList(eventID, state);
                // Returns null because the update has nothing to report and no callback is
                // attached to receive it.
                return null;
            }
        });
        mTaskManager.addTask(task);
    }

    public void queryEventList(final int eventFlag, final IEventListCallback<List<IEventList>> callback) {
        EventDBTask task = new EventDBTask<List<IEventList>>(0, new EventDBTask.OnTaskListener<List<IEventList>>() {
            @Override
            public List<IEventList> doTask() {
                return mIEventSqliteDao.queryEventList(eventFlag);
            }
        }, new ITask.ITaskCallBack<List<IEventList>>() {
            @Override
            public void success(MSG<List<IEventList>> msg) {
                // A null callback is allowed: the query still runs and its result is simply
                // dropped.
                if (callback != null) {
                    // Only onEventListDBSuccess is invoked from here; the callback's other methods
                    // are left to the network paths.
                    callback.onEventListDBSuccess(msg.getObj());
                }
            }
        });
        mTaskManager.addTask(task);
    }

    public void replaceEventProperty(final List<IEventProperty> list) {
        EventDBTask task = new EventDBTask<List<IEventProperty>>(0, new EventDBTask.OnTaskListener<List<IEventProperty>>() {
            @Override
            public List<IEventProperty> doTask() {
                mIEventSqliteDao.replaceEventProperty(list);
                return list;
            }
        });
        mTaskManager.addTask(task);
    }

    /**
     * Unlike queryEventList, the caller's ITaskCallBack goes straight into the task, so it
     * receives the raw MSG and must unwrap getObj itself.
     */
    public void queryEventProperty(final String propertyId, ITask.ITaskCallBack<List<IEventProperty>> taskCallBack) {
        EventDBTask task = new EventDBTask<List<IEventProperty>>(0, new EventDBTask.OnTaskListener<List<IEventProperty>>() {
            @Override
            public List<IEventProperty> doTask() {
                return mIEventSqliteDao.queryEventProperty(propertyId);
            }
        }, taskCallBack);
        mTaskManager.addTask(task);
    }

}
