/*
 * Task that runs the work supplied by an OnTaskListener and puts its result into the inherited
 * msg.
 */
package com.dramerio.model.event.task;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;

public class EventDBTask<T> extends ITask<T> {
    private OnTaskListener<T> mListener;

    public EventDBTask(int what, OnTaskListener<T> listener) {
        super(what);
        mListener = listener;
    }

    /**
     * Same as the two-argument form, but also hands cb to setCb.
     */
    public EventDBTask(int what, OnTaskListener<T> listener, ITaskCallBack<T> cb) {
        super(what);
        mListener = listener;
        setCb(cb);
    }

    @Override
    public MSG<T> doTask() {
        // A null listener yields a message whose object is null rather than an error.
        msg.setObj(mListener == null ? null : mListener.doTask());
        return msg;
    }

    public static interface OnTaskListener<T> {
        public T doTask();
    }
}
