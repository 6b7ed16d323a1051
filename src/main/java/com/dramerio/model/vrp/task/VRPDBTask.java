/*
 * Task that calls a caller-supplied listener and returns its value as the object of the inherited
 * message, with an optional completion callback passed to setCb.
 */
package com.dramerio.model.vrp.task;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;

public class VRPDBTask<T> extends ITask<T> {

    private OnTaskListener<T> mListener;

    public VRPDBTask(int taskTag, OnTaskListener<T> listener) {
        super(taskTag);
        mListener = listener;
    }

    public VRPDBTask(int taskTag, OnTaskListener<T> listener, ITaskCallBack<T> tiTaskCallBack) {
        super(taskTag);
        mListener = listener;
        setCb(tiTaskCallBack);
    }

    @Override
    public MSG<T> doTask() {
        // A missing listener gives a message whose object is null rather than an exception.
        msg.setObj(mListener == null ? null : mListener.doTask());
        return msg;
    }

    public interface OnTaskListener<T> {
        T doTask();
    }
}
