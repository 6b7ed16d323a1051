/*
 * Gives the user module its local storage by wrapping a SQLite DAO built from the context. Upgrade
 * records and user rows go straight to the DAO and return on the calling thread. Reads and writes
 * of user info, user lists and role lists are wrapped in UserDBTask objects and queued on this
 * instance's TaskManager. Queries return their results through callbacks. Replace calls give the
 * written data back to the task but pass no callback. The constructor sets both fields, and every
 * method uses them.
 */
package com.dramerio.model.user.model;

import android.content.Context;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.frame.lib.task.TaskManager;
import com.dramerio.model.task.UserDBTask;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.user.db.IUserSqliteDBDao;
import com.dramerio.model.user.db.IUserSqliteDBImpl;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.model.interf.IUserInfoCallback;

import java.util.List;

public class CUserDatabase {

    /**
     * Single data-access object behind every method here, both the direct calls and the queued
     * tasks.
     */
    private IUserSqliteDBDao mIUserSqliteDBDao;

    public CUserDatabase(Context ctx) {
        mIUserSqliteDBDao = new IUserSqliteDBImpl(ctx);
        // mTaskManager is declared lower in the class without an initializer, so setting it here
        // makes it ready before any queued method can run.
        mTaskManager = new TaskManager();
    }

    /**
     * 获取App升级数据
     *
     * @param version
     */
    public String queryAppUpgrade(String version) {
        // Returns the DAO value unchanged; CUserManager.isAppUpgrade treats any non-null result as
        // meaning this version was already recorded.
        return mIUserSqliteDBDao.queryAppUpgrade(version);
    }

    /**
     * 替换App升级数据
     *
     * @param version
     * @param description
     */
    public void replaceAppUpgrade(String version, String description) {
        mIUserSqliteDBDao.replaceAppUpgrade(version, description);
    }

    public List<IUser> queryUserLast(String indexCode) {
        return mIUserSqliteDBDao.queryUserLast(indexCode);
    }

    public void addUser(IUser user) {
        // Adding goes through the DAO's replaceUser, so there is no separate insert path for
        // users.
        mIUserSqliteDBDao.replaceUser(user);
    }

    public void deleteUser(IUser user) {
        mIUserSqliteDBDao.deleteUser(user);
    }

    /**
     * 查询用户信息
     *
     * @param userName
     * @param callback
     */
    public void queryUserInfo(final String userName, final IUserInfoCallback<IUserInfo> callback) {
        // The DAO read inside doTask runs only when the TaskManager executes the task, so this
        // method returns before any data is available.
        mTaskManager.addTask(new UserDBTask<IUserInfo>(0, new UserDBTask.OnTaskListener<IUserInfo>() {
            @Override
            public IUserInfo doTask() {
                return mIUserSqliteDBDao.queryUserInfo(userName);
            }
        }, new ITask.ITaskCallBack<IUserInfo>() {
            @Override
            public void success(MSG<IUserInfo> msg) {
                // A null callback is allowed; the task still runs, but its result is dropped.
                if (callback != null) {
                    callback.onUserInfoSuccess(msg.getObj());
                }
            }
        }));
    }

    /**
     * 添加数据库
     *
     * @param userName
     * @param iUserInfo
     */
    public void replaceUserInfo(final String userName, final IUserInfo iUserInfo) {
        // No callback is passed to the task, so the caller is never told when the write finishes.
        mTaskManager.addTask(new UserDBTask<IUserInfo>(0, new UserDBTask.OnTaskListener<IUserInfo>() {
            @Override
            public IUserInfo doTask() {
                // The DAO takes the arguments in the opposite order to this method: the info
                // object first, then the user name.
                mIUserSqliteDBDao.replaceUserInfo(iUserInfo, userName);
                return iUserInfo;
            }
        }));
    }

    /**
     * Shared queue for every asynchronous method; assigned once in the constructor.
     */
    private TaskManager mTaskManager;

    /**
     * 添加数据库
     */
    public void replaceUserList(final List<IUserList> listWrapList) {
        // Only the list reference is captured, with no copy, so the DAO writes whatever the list
        // holds when the task runs.
        mTaskManager.addTask(new UserDBTask<List<IUserList>>(0, new UserDBTask.OnTaskListener<List<IUserList>>() {
            @Override
            public List<IUserList> doTask() {
                mIUserSqliteDBDao.replaceUserList(listWrapList);

                return listWrapList;
            }
        }));
    }

    /**
     * The caller's callback goes straight to the task, so its success receives the DAO list
     * unchanged; CUserManager calls this with a null name.
     */
    public void queryUserList(final String userName, final ITask.ITaskCallBack<List<IUserList>> callBack) {
        mTaskManager.addTask(new UserDBTask<List<IUserList>>(0, new UserDBTask.OnTaskListener<List<IUserList>>() {
            @Override
            public List<IUserList> doTask() {
                return mIUserSqliteDBDao.queryUserList(userName);
            }
        }, callBack));
    }

    /**
     * 添加数据库
     */
    public void replaceRoleList(final List<IUserList> listWrapList) {
        mTaskManager.addTask(new UserDBTask<List<IUserList>>(0, new UserDBTask.OnTaskListener<List<IUserList>>() {
            @Override
            public List<IUserList> doTask() {
                // Same pattern as replaceUserList, but writes through the DAO's role-list method.
                mIUserSqliteDBDao.replaceRoleList(listWrapList);

                return listWrapList;
            }
        }));
    }

    /**
     * Mirrors queryUserList for roles; the caller's callback receives the DAO result directly.
     */
    public void queryRoleList(final String roleName, final ITask.ITaskCallBack<List<IUserList>> callBack) {
        mTaskManager.addTask(new UserDBTask<List<IUserList>>(0, new UserDBTask.OnTaskListener<List<IUserList>>() {
            @Override
            public List<IUserList> doTask() {
                return mIUserSqliteDBDao.queryRoleList(roleName);
            }
        }, callBack));
    }
}
