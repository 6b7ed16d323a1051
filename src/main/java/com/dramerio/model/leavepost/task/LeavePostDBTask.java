/*
 * Runs work supplied by a listener and returns its result inside the message object inherited from
 * ITask.
 */
package com.dramerio.model.leavepost.task;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;

public class LeavePostDBTask<T> extends ITask<T> {
    private OnTaskListener<T> mListener;
    public LeavePostDBTask(int taskId, OnTaskListener<T> listener) {
        super(taskId);
        mListener = listener;
    }
    public LeavePostDBTask(int taskId, OnTaskListener<T> listener, ITask.ITaskCallBack<T> callBack) {
        super(taskId);
        mListener = listener;
        setCb(callBack);
    }
    @Override
    public MSG<T> doTask() {
        // With no listener the message carries null instead of failing.
        msg.setObj(mListener == null ? null : mListener.doTask());
        return msg;
    }

    public interface OnTaskListener<T> {
        T doTask();
    }
}
