/*
 * Runs the work supplied by an OnTaskListener as an ITask and stores its return value as the
 * object of the task's MSG; with no listener the object is null. The second constructor also
 * attaches an ITaskCallBack through setCb.
 */
package com.dramerio.model.guard.task;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;

public class GuardDBTask<T> extends ITask<T> {

    private OnTaskListener<T> mListener;

    public GuardDBTask(int taskId, OnTaskListener<T> listener) {
        super(taskId);
        this.mListener = listener;
    }

    public GuardDBTask(int taskId, OnTaskListener<T> listener, ITask.ITaskCallBack<T> iTaskCallBack) {
        super(taskId);
        this.mListener = listener;
        setCb(iTaskCallBack);
    }


    @Override
    public MSG<T> doTask() {
        msg.setObj(mListener == null ? null : mListener.doTask());
        return msg;
    }

    public interface OnTaskListener<T> {
        public T doTask();
    }

}
