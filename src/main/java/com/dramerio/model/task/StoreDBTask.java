/*
 * Wraps an OnTaskListener as a typed ITask. doTask calls the listener once and stores its result,
 * or null when no listener exists, in the inherited msg. The three-argument constructor also
 * registers a callback.
 */
package com.dramerio.model.task;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;

public class StoreDBTask<T> extends ITask<T> {
	private OnTaskListener<T> mListener;

	public StoreDBTask(int type, OnTaskListener<T> l) {
		super(type);
		mListener = l;
	}

	public StoreDBTask(int type, OnTaskListener<T> l, ITaskCallBack<T> cb) {
		super(type);
		mListener = l;
		setCb(cb);
	}

	@Override
	public MSG<T> doTask() {
		// A null listener yields a message whose object is null; it does not fail.
		msg.setObj(mListener == null ? null : mListener.doTask());
		return msg;
	}

	public interface OnTaskListener<T>{
		public T doTask();
	}

}
