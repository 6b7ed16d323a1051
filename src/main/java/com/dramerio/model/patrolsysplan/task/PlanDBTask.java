/*
 * Runs a background task whose result is produced by a caller-supplied listener and placed into
 * the task's inherited message.
 */
package com.dramerio.model.patrolsysplan.task;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;

public class PlanDBTask<T> extends ITask<T> {

    private OnTaskListener<T> mListener;

    public PlanDBTask(int taskID, OnTaskListener<T> listener) {
        super(taskID);
        this.mListener = listener;
    }

    public PlanDBTask(int taskID, OnTaskListener<T> listener, ITask.ITaskCallBack<T> callBack) {
        super(taskID);
        this.mListener = listener;
        setCb(callBack);
    }

    @Override
    public MSG<T> doTask() {
        // With no listener, the message object is set to null instead of failing.
        msg.setObj(mListener == null ? null : mListener.doTask());
        return msg;
    }

    public interface OnTaskListener<T> {
        T doTask();
    }
}
