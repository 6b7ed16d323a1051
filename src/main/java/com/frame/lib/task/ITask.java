/*
 * Base for a background job: doTask builds and returns a MSG result, and the optional callback set
 * by setCb receives it.
 */
package com.frame.lib.task;

/**
 * 后台任务: doTask 在 TaskManager 的工作线程执行, 结果回到主线程交给 ITaskCallBack
 */
public abstract class ITask<T> {
    protected MSG<T> msg;
    private ITaskCallBack<T> cb;

    public ITask(int type) {
        msg = new MSG<T>(type);
    }

    public void setCb(ITaskCallBack<T> cb) {
        this.cb = cb;
    }

    public ITaskCallBack<T> getCb() {
        return cb;
    }

    public abstract MSG<T> doTask();

    public interface ITaskCallBack<T> {
        void success(MSG<T> msg);
    }
}
