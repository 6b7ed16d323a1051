/*
 * Each instance owns its own single worker thread, so ordering holds per instance only; results
 * cross back through a Handler on the main looper.
 */
package com.frame.lib.task;

import android.os.Handler;
import android.os.Looper;

import com.frame.lib.log.L;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按加入顺序在单独的工作线程里依次执行任务, 回调在主线程
 */
public class TaskManager {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public <T> void addTask(final ITask<T> task) {
        // A null task is ignored.
        if (task == null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final MSG<T> result;
                try {
                    result = task.doTask();
                } catch (Exception e) {
                    L.e("TaskManager", "task error " + e);
                    return;
                }
                // The callback is read after doTask finishes, and a null result is passed on as
                // is.
                final ITask.ITaskCallBack<T> cb = task.getCb();
                if (cb != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.success(result);
                        }
                    });
                }
            }
        });
    }
}
