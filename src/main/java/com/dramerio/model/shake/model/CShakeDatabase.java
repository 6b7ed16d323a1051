/*
 * Sets up the shake database layer for one user. It creates the access object, which opens that
 * user's database file, and keeps a task manager created along with the object.
 */
package com.dramerio.model.shake.model;

import android.content.Context;

import com.frame.lib.task.TaskManager;
import com.dramerio.model.shake.db.CShakeSqliteImpl;
import com.dramerio.model.shake.db.IShakeSqliteDao;

public class CShakeDatabase {

    private IShakeSqliteDao mEvaluateSqliteDao;
    private TaskManager mTaskManager = new TaskManager();

    public CShakeDatabase(Context context, String userName) {
        this.mEvaluateSqliteDao = new CShakeSqliteImpl(context, userName);
    }

}
