/*
 * Queues each VRP database read and write as a VRPDBTask on a TaskManager owned by this instance.
 * Reads hand their result to the supplied ITaskCallBack. The replace methods pass no callback, so
 * callers get no signal when the write finishes. The DAO is created once per instance from the
 * context and user name.
 */
package com.dramerio.model.vrp.model;

import android.content.Context;

import com.frame.lib.task.ITask;
import com.frame.lib.task.TaskManager;
import com.dramerio.model.vrp.db.CVRPSqliteImpl;
import com.dramerio.model.vrp.db.IVRPSqliteDao;
import com.dramerio.model.vrp.db.bean.IEventProperty;
import com.dramerio.model.vrp.http.entity.VRPDate;
import com.dramerio.model.vrp.task.VRPDBTask;

import java.util.List;

public class CVRPDatabase {
    private IVRPSqliteDao mVRPSqliteDao;
    private TaskManager mTaskManager = new TaskManager();

    public CVRPDatabase(Context context, String userName){
        this.mVRPSqliteDao = new CVRPSqliteImpl(context, userName);
    }

    /**
     * The id goes to the DAO unchanged; CVRPManager passes null here.
     */
    public void queryEventProperty(final String propertyId, ITask.ITaskCallBack<List<IEventProperty>> callBack) {
        mTaskManager.addTask(new VRPDBTask<List<IEventProperty>>(0,
                new VRPDBTask.OnTaskListener<List<IEventProperty>>() {
                    @Override
                    public List<IEventProperty> doTask() {
                        return mVRPSqliteDao.queryEventProperty(propertyId);
                    }
                }, callBack));
    }

    /**
     * No callback is given, so the list this task returns reaches no caller.
     */
    public void replaceEventProperty(final List<IEventProperty> list) {
        mTaskManager.addTask(new VRPDBTask<List<IEventProperty>>(0,
                new VRPDBTask.OnTaskListener<List<IEventProperty>>() {
                    @Override
                    public List<IEventProperty> doTask() {
                        mVRPSqliteDao.replaceEventProperty(list);
                        return list;
                    }
                }));
    }

    public void queryVRP(ITask.ITaskCallBack<VRPDate> callBack) {
        mTaskManager.addTask(new VRPDBTask<VRPDate>(0,
                new VRPDBTask.OnTaskListener<VRPDate>() {
                    @Override
                    public VRPDate doTask() {
                        return mVRPSqliteDao.queryAllVRPList();
                    }
                }, callBack));
    }

    /**
     * Same pattern as replaceEventProperty: the write is queued, and the VRPDate it returns
     * reaches no callback.
     */
    public void replaceVRP(final VRPDate list) {
        mTaskManager.addTask(new VRPDBTask<VRPDate>(0,
                new VRPDBTask.OnTaskListener<VRPDate>() {
                    @Override
                    public VRPDate doTask() {
                        mVRPSqliteDao.replaceVRPList(list);
                        return list;
                    }
                }));
    }
}
