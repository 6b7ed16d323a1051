/*
 * Wraps a plan SQLite DAO so that each read and write runs as a PlanDBTask queued on one
 * TaskManager owned by this instance. Write methods (replace, update, delete) queue the DAO call
 * and return the written object as the task result, but take no callback, so callers get no signal
 * when the write finishes or fails. Query methods queue the DAO query and, in the task's success
 * callback, hand the message's object to the caller's callback if one was given. Every task uses
 * the same DAO, built in the constructor from the context and guid.
 */
package com.dramerio.model.patrolsysplan.model;

import android.content.Context;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.frame.lib.task.TaskManager;
import com.dramerio.model.patrolsysplan.db.CPlanSqliteImpl;
import com.dramerio.model.patrolsysplan.db.IPlanSqliteDao;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.db.bean.IPropertyList;
import com.dramerio.model.patrolsysplan.db.bean.IRoleList;
import com.dramerio.model.patrolsysplan.model.interf.IPicsListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPropertyListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IRoleListCallback;
import com.dramerio.model.patrolsysplan.task.PlanDBTask;
import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.List;

public class CPlanDatabase {
    private IPlanSqliteDao mIPlanSqliteDao;
    /**
     * One queue per instance; every method below adds its task here, so all database work of one
     * CPlanDatabase goes through the same manager.
     */
    private TaskManager mTaskManager = new TaskManager();

    /**
     * The DAO is created once and then used by every task this instance queues.
     */
    public CPlanDatabase(Context context, String guid) {
        mIPlanSqliteDao = new CPlanSqliteImpl(context, guid);
    }

    /**
     * The list itself is handed to the DAO when the task runs; the task returns it unchanged
     * because no callback is attached.
     */
    public void replacePlanList(List<IPlanList> planList) {
        mTaskManager.addTask(new PlanDBTask<>(0, new PlanDBTask.OnTaskListener<List<IPlanList>>() {
            @Override
            public List<IPlanList> doTask() {
                // Returning the input only sets the task result; nothing in this class reads it.
                mIPlanSqliteDao.replacePlanList(planList);
                return planList;
            }
        }));
    }

    public void replacePicsList(List<IShotPicture> picsList) {
        mTaskManager.addTask(new PlanDBTask<>(0, new PlanDBTask.OnTaskListener<List<IShotPicture>>() {
            @Override
            public List<IShotPicture> doTask() {
                mIPlanSqliteDao.replacePicsList(picsList);
                return picsList;
            }
        }));
    }

    /**
     * The whole IPlanList goes to the DAO; CPlanManager sets its status before calling this, so
     * that status is what gets stored.
     */
    public void updatePlanList(final IPlanList iPlanList) {
        mTaskManager.addTask(new PlanDBTask<>(0, new PlanDBTask.OnTaskListener<IPlanList>() {
            @Override
            public IPlanList doTask() {
                mIPlanSqliteDao.updatePlanList(iPlanList);
                return iPlanList;
            }
        }));
    }

    /**
     * Called by CPlanManager only after the network reports a successful delete.
     */
    public void deletePlanList(final IPlanList iPlanList) {
        mTaskManager.addTask(new PlanDBTask<>(0, new PlanDBTask.OnTaskListener<IPlanList>() {
            @Override
            public IPlanList doTask() {
                mIPlanSqliteDao.deletePlanList(iPlanList);
                return iPlanList;
            }
        }));
    }

    /**
     * limit is passed to the DAO unchanged as a string.
     */
    public void queryPlanList(final String limit, final IPlanListCallback<List<IPlanList>> callback) {
        mTaskManager.addTask(new PlanDBTask<>(0, new PlanDBTask.OnTaskListener<List<IPlanList>>() {
            @Override
            public List<IPlanList> doTask() {
                return mIPlanSqliteDao.queryPlanList(limit);
            }
        }, new ITask.ITaskCallBack<List<IPlanList>>() {
            @Override
            public void success(MSG<List<IPlanList>> msg) {
                // A null callback is allowed: the query still runs but its result is dropped.
                if (callback != null) {
                    callback.onPlanListDBSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * Both planID and limit reach the DAO; the result is delivered through onPicsListDBSuccess
     * only.
     */
    public void queryPicsList(final String planID, final String limit, final IPicsListCallback<List<IShotPicture>> callback) {
        mTaskManager.addTask(new PlanDBTask<>(0, new PlanDBTask.OnTaskListener<List<IShotPicture>>() {
            @Override
            public List<IShotPicture> doTask() {
                return mIPlanSqliteDao.queryPicsList(planID, limit);
            }
        }, new ITask.ITaskCallBack<List<IShotPicture>>() {
            @Override
            public void success(MSG<List<IShotPicture>> msg) {
                // Whatever the message carries is forwarded, so a null or empty list reaches the
                // caller as is.
                if (callback != null) {
                    callback.onPicsListDBSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * Takes no filter, so the DAO decides which roles are returned.
     */
    public void queryRoleList(final IRoleListCallback<List<IRoleList>> callback) {
        mTaskManager.addTask(new PlanDBTask<>(0, new PlanDBTask.OnTaskListener<List<IRoleList>>() {
            @Override
            public List<IRoleList> doTask() {
                return mIPlanSqliteDao.queryRoleList();
            }
        }, new ITask.ITaskCallBack<List<IRoleList>>() {
            @Override
            public void success(MSG<List<IRoleList>> msg) {
                if (callback != null) {
                    callback.onRoleListDBSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * Write only; the caller learns nothing about completion.
     */
    public void replaceRoleList(final List<IRoleList> roleList) {
        mTaskManager.addTask(new PlanDBTask<>(0, new PlanDBTask.OnTaskListener<List<IRoleList>>() {
            @Override
            public List<IRoleList> doTask() {
                mIPlanSqliteDao.replaceRoleList(roleList);
                return roleList;
            }
        }));
    }

    /**
     * Same pattern as queryRoleList, delivering through onPropertyListDBSuccess.
     */
    public void queryPropertyList(final IPropertyListCallback<List<IPropertyList>> callback) {
        mTaskManager.addTask(new PlanDBTask<>(0, new PlanDBTask.OnTaskListener<List<IPropertyList>>() {
            @Override
            public List<IPropertyList> doTask() {
                return mIPlanSqliteDao.queryPropertyList();
            }
        }, new ITask.ITaskCallBack<List<IPropertyList>>() {
            @Override
            public void success(MSG<List<IPropertyList>> msg) {
                if (callback != null) {
                    callback.onPropertyListDBSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * Queued write whose result is the input list, with no callback.
     */
    public void replacePropertyList(final List<IPropertyList> propertyList) {
        mTaskManager.addTask(new PlanDBTask<>(0, new PlanDBTask.OnTaskListener<List<IPropertyList>>() {
            @Override
            public List<IPropertyList> doTask() {
                mIPlanSqliteDao.replacePropertyList(propertyList);
                return propertyList;
            }
        }));
    }
}
