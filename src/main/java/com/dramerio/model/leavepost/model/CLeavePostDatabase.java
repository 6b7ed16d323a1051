/*
 * Wraps a per-user SQLite DAO so that each list operation (replace, query, status update, delete)
 * is packaged as a LeavePostDBTask and handed to this object's own TaskManager instead of being
 * called on the DAO directly. The DAO and the task manager are created together in the constructor
 * and shared by every task. Only the query takes a caller callback; the three write tasks return a
 * value, but no callback is attached to receive it.
 */
package com.dramerio.model.leavepost.model;

import android.content.Context;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.frame.lib.task.TaskManager;
import com.dramerio.model.leavepost.db.CLeavePostSqliteImpl;
import com.dramerio.model.leavepost.db.ILeavePostSqliteDao;
import com.dramerio.model.leavepost.db.bean.IGuardList;
import com.dramerio.model.leavepost.model.interf.ILeavePostListCallback;
import com.dramerio.model.leavepost.task.LeavePostDBTask;

import java.util.List;

public class CLeavePostDatabase {
	private TaskManager mTaskManager;
	private ILeavePostSqliteDao mGuardSqliteDao;

	/**
	 * The user string goes only to the DAO constructor, so data for another user needs another
	 * instance.
	 */
	public CLeavePostDatabase(Context context, String user) {
		mTaskManager = new TaskManager();
		mGuardSqliteDao = new CLeavePostSqliteImpl(context, user);
	}

	/**
	 * The list is captured as given and passed unchanged to replaceGuardList, including null,
	 * which CLeavePostManager sends after a failed fetch.
	 */
	public void replaceLeavePostList(final List<IGuardList> list) {
		mTaskManager.addTask(
				new LeavePostDBTask<List<IGuardList>>(0, new LeavePostDBTask.OnTaskListener<List<IGuardList>>() {
					@Override
					public List<IGuardList> doTask() {
						mGuardSqliteDao.replaceGuardList(list);
						return list;
					}
				})
		);
	}

	/**
	 * The result reaches the caller only through onGuardListDBSuccess; with a null callback the
	 * query still runs and its result is dropped.
	 */
	public void queryLeavePostList(final ILeavePostListCallback<List<IGuardList>> callback) {
		mTaskManager.addTask(
				new LeavePostDBTask<List<IGuardList>>(0, new LeavePostDBTask.OnTaskListener<List<IGuardList>>() {
					@Override
					public List<IGuardList> doTask() {
						return mGuardSqliteDao.queryGuardList();
					}
				}, new ITask.ITaskCallBack<List<IGuardList>>() {
					@Override
					public void success(MSG<List<IGuardList>> msg) {
						if (callback != null) {
							callback.onGuardListDBSuccess(msg.getObj());
						}
					}
				})
		);
	}

	/**
	 * The status string is stored as passed; CLeavePostManager sends "0" after an open and "1"
	 * after a close.
	 */
	public void updateLeavePostList(final String planID, final String status) {
		mTaskManager.addTask(
				new LeavePostDBTask<String>(0, new LeavePostDBTask.OnTaskListener<String>() {
					@Override
					public String doTask() {
						mGuardSqliteDao.updateGuardListStatus(planID, status);
						return planID;
					}
				})
		);
	}

	public void deleteLeavePostList(final String planID) {
		mTaskManager.addTask(
				new LeavePostDBTask<Boolean>(0, new LeavePostDBTask.OnTaskListener<Boolean>() {
					@Override
					public Boolean doTask() {
						return mGuardSqliteDao.deleteGuardList(planID);
					}
				})
		);
	}
}
