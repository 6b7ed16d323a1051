/*
 * Runs caller-supplied work as a numbered task: doTask stores the listener's result, or null when
 * there is no listener, in the inherited msg and returns it; the second constructor also registers
 * a callback.
 */
package com.dramerio.model.inspect.task;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;

public class InspectDBTask<T> extends ITask<T> {

    private OnTaskListener<T> mListener;

    public InspectDBTask(int taskId, OnTaskListener<T> listener) {
        super(taskId);
        mListener = listener;
    }

    public InspectDBTask(int taskId, OnTaskListener<T> listener, ITaskCallBack<T> cb) {
        super(taskId);
        this.mListener = listener;
        setCb(cb);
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
