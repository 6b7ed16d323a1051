/*
 * Implements the user DAO on an SQLite database supplied by IUserSqliteDBOpenHelper, mapping
 * IUser, IUserInfo and IUserList beans to and from table columns. Each method that touches the
 * database gets it from the helper, does its work and closes it before returning, so no connection
 * is held between calls. Writes use replace, which, given the UNIQUE key column in each table,
 * overwrites an existing row with the same key instead of adding a second one. The two list
 * writers empty their table before refilling it, so those tables hold only the last non-empty list
 * saved.
 */
package com.dramerio.model.user.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.user.db.bean.CUser;
import com.dramerio.model.user.db.bean.CUserInfo;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IUserSqliteDBImpl implements IUserSqliteDBDao
{
    /**
     * One helper per DAO instance; it owns the schema and is asked for a database on every call.
     */
    private IUserSqliteDBOpenHelper mSqliteDBOpenHelper;

    public IUserSqliteDBImpl(Context context)
    {
        mSqliteDBOpenHelper = new IUserSqliteDBOpenHelper(context);
    }

    /**
     * Saves or overwrites the login record keyed by account, stamping lasttime with the current
     * date from DateUtils so queryUserLast can put the most recent saves first.
     */
    @Override
    public void replaceUser(IUser user)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("account", user.getUserName());
        contentValues.put("pwd", user.getPassWord());
        contentValues.put("token", user.getToken());
        contentValues.put("lasttime", DateUtils.getInstance().createDate());
        contentValues.put("login_state", user.getState());

        db.replace(IUserSqliteDBOpenHelper.TABLE_USERINFO, null, contentValues);

        db.close();
    }

    /**
     * Returns up to nCount login records, newest lasttime first; nCount is passed straight through
     * as the SQL LIMIT text, so "3" yields the three most recently saved accounts and null yields
     * all. Sorting compares lasttime as text, so the order follows the string format DateUtils
     * produces.
     */
    @Override
    public List<IUser> queryUserLast(String nCount)
    {
        String orderBy = "lasttime" + " DESC";
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query(IUserSqliteDBOpenHelper.TABLE_USERINFO, null, null, null, null, null, orderBy, nCount);
        List<IUser> lst = new ArrayList<IUser>();
        while (cursor.moveToNext())
        {
            IUser user = new CUser();
            user.setUserName(cursor.getString(cursor.getColumnIndex("account")));
            user.setPassWord(cursor.getString(cursor.getColumnIndex("pwd")));
            user.setToken(cursor.getString(cursor.getColumnIndex("token")));
            user.setState(cursor.getString(cursor.getColumnIndex("login_state")));
            lst.add(user);
        }
        cursor.close();
        db.close();
        return lst;
    }

    /**
     * Removes the login record for the user's account and does nothing when the user or its name
     * is null; the name goes through StringUtils.getSpecialCharacter2 and is then placed inside a
     * quoted SQL literal.
     */
    @Override
    public void deleteUser(IUser user)
    {
        if (user != null && user.getUserName() != null)
        {
            SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
            String delCondition = "account" + " = " + "'" + StringUtils.getSpecialCharacter2(user.getUserName()) + "'";
            db.delete(IUserSqliteDBOpenHelper.TABLE_USERINFO, delCondition, null);
            db.close();
        }
    }

    /**
     * Stores profile details under the given account name, overwriting any earlier row for that
     * account; a null or empty name writes nothing. userInfo must be non-null because its getters
     * are called unconditionally.
     */
    @Override
    public void replaceUserInfo(IUserInfo userInfo , String userName)
    {
        if(userName == null || userName.length() == 0) return;
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("account", userName);
        contentValues.put("user_id", userInfo.getUserId());
        contentValues.put("b_auto_id", userInfo.getBAutoId());
        contentValues.put("username", userInfo.getUserName());
        contentValues.put("realname", userInfo.getRealName());
        contentValues.put("mobile", userInfo.getMobile());
        contentValues.put("email", userInfo.getEmail());
        contentValues.put("status", userInfo.getStatus());
        contentValues.put("avatar", userInfo.getAvatar());
        contentValues.put("role_id", userInfo.getRoleID());
        contentValues.put("role_name", userInfo.getRoleName());
        contentValues.put("create_time", userInfo.getCreateTime());
        db.replace(IUserSqliteDBOpenHelper.TABLE_USERDETAIL, null, contentValues);
        db.close();
    }

    /**
     * Always returns a non-null CUserInfo, which stays unfilled when the name is null or empty or
     * no row matches. Otherwise it is filled from the row for that account, and since account is
     * UNIQUE at most one row is read.
     */
    @Override
    public IUserInfo queryUserInfo(String userName)
    {
        IUserInfo userInfo = new CUserInfo();
        if(userName == null || userName.length() == 0) return userInfo;
        String selection = "account" + " = " + "'" + StringUtils.getSpecialCharacter2(userName) + "'";
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        Cursor cursor = db.query(IUserSqliteDBOpenHelper.TABLE_USERDETAIL, null, selection, null, null, null, null, null);
        while (cursor.moveToNext())
        {
            userInfo.setUserID(cursor.getString(cursor.getColumnIndex("user_id")));
            userInfo.setBAutoId(cursor.getString(cursor.getColumnIndex("b_auto_id")));
            userInfo.setUserName(cursor.getString(cursor.getColumnIndex("username")));
            userInfo.setRealName(cursor.getString(cursor.getColumnIndex("realname")));
            userInfo.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
            userInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            userInfo.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            userInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            userInfo.setRoleID(cursor.getString(cursor.getColumnIndex("role_id")));
            userInfo.setRoleName(cursor.getString(cursor.getColumnIndex("role_name")));
            userInfo.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
        }
        cursor.close();
        db.close();
        return userInfo;
    }

    /**
     * Records the upgrade strategy for a version, replacing any strategy stored earlier for the
     * same version; null or empty versions are ignored.
     */
    @Override
    public void replaceAppUpgrade(String version , String strategy)
    {
        if(TextUtils.isEmpty(version)) return ;
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("version", version);
        contentValues.put("strategy", strategy);
        db.replace(IUserSqliteDBOpenHelper.TABLE_UPGRADE, null, contentValues);

        db.close();
    }

    /**
     * Returns the strategy saved for the version, or null when the version is empty or has no row;
     * the LIMIT of 1 caps the result at one row.
     */
    @Override
    public String queryAppUpgrade(String version)
    {
        String strategy = null ;
        if(TextUtils.isEmpty(version)) return strategy ;
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();

        String selection = "version" + " = " + "'" + StringUtils.getSpecialCharacter2(version) + "'";
        String limit = "1" ;
        Cursor cursor = db.query(IUserSqliteDBOpenHelper.TABLE_UPGRADE, null, selection, null, null, null, null, limit);
        while (cursor.moveToNext())
        {
            strategy = cursor.getString(cursor.getColumnIndex("strategy"));
        }
        cursor.close();
        db.close();
        return strategy;
    }

    /**
     * Replaces the whole cached user list. A null or empty list returns early and leaves the table
     * as it was, so this method cannot be used to clear it.
     */
    @Override
    public void replaceUserList(List<IUserList> lst)
    {
        if(lst == null || lst.size() == 0) return ;
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        // The table is emptied before the transaction begins; the new rows are then written inside
        // one transaction and committed together by setTransactionSuccessful and endTransaction.
        db.delete(IUserSqliteDBOpenHelper.TABLE_USERLIST, null, null);
        db.beginTransaction();
        ContentValues contentValues = new ContentValues();
        for (IUserList bean : lst)
        {
            // Entries without a user ID are dropped. Because user_id is UNIQUE, a later bean with
            // a repeated ID overwrites the earlier one, so beans with IDs a, b, a leave two rows.
            if(TextUtils.isEmpty(bean.getUserID())) continue;
            // One ContentValues object is reused for every row, so it is cleared before each bean
            // is copied in.
            contentValues.clear();
            contentValues.put("user_id", bean.getUserID());
            contentValues.put("username", bean.getUserName());
            contentValues.put("realname", bean.getRealName());
            contentValues.put("status", bean.getStatus());
            contentValues.put("mobile", bean.getMobile());
            contentValues.put("role_id", bean.getRoleID());
            contentValues.put("role_name", bean.getRoleName());
            db.replace(IUserSqliteDBOpenHelper.TABLE_USERLIST, null, contentValues);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        db.close();
    }

    /**
     * Returns every cached user when userID is null, otherwise only the row with that ID (at most
     * one, since user_id is UNIQUE); the ID is bound as a selection argument rather than
     * concatenated into the SQL.
     */
    @Override
    public List<IUserList> queryUserList(String userID)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        String selection = null;
        String[] selectionArgs = null;
        if(userID == null)
        {
            selection = null;
        }
        else
        {
            selection = "user_id" + " = ?";
            selectionArgs = new String[]{userID};
        }
        Cursor cursor = db.query(IUserSqliteDBOpenHelper.TABLE_USERLIST, null, selection, selectionArgs, null, null, null, null);
        List<IUserList> lst = new ArrayList<IUserList>();
        while (cursor.moveToNext())
        {
           IUserList user = new CUserList();
            user.setUserID(cursor.getString(cursor.getColumnIndex("user_id")));
            user.setUserName(cursor.getString(cursor.getColumnIndex("username")));
            user.setRealName(cursor.getString(cursor.getColumnIndex("realname")));
            user.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
            user.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            user.setRoleID(cursor.getString(cursor.getColumnIndex("role_id")));
            user.setRoleName(cursor.getString(cursor.getColumnIndex("role_name")));
            lst.add(user);
        }
        cursor.close();
        db.close();
        return lst;
    }

    /**
     * Replaces the cached role list in the same way as replaceUserList: empty input keeps the old
     * rows, the table is cleared, and the new rows are written in one transaction. Only role_id
     * and role_name are stored, and a repeated role ID keeps the last bean written.
     */
    @Override
    public void replaceRoleList(List<IUserList> lst)
    {
        if(lst == null || lst.size() == 0) return ;
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        db.delete(IUserSqliteDBOpenHelper.TABLE_ROLELIST, null, null);
        db.beginTransaction();
        ContentValues contentValues = new ContentValues();
        for (IUserList bean : lst)
        {
            // A bean is kept only if its user ID is non-empty, although the user ID itself is not
            // written to this table.
            if(TextUtils.isEmpty(bean.getUserID())) continue;
            contentValues.clear();
            contentValues.put("role_id", bean.getRoleID());
            contentValues.put("role_name", bean.getRoleName());
            db.replace(IUserSqliteDBOpenHelper.TABLE_ROLELIST, null, contentValues);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        db.close();
    }

    /**
     * Returns all cached roles when roleID is null, otherwise the role with that ID; each result
     * bean gets only its role ID and name from this method.
     */
    @Override
    public List<IUserList> queryRoleList(String roleID)
    {
        SQLiteDatabase db = mSqliteDBOpenHelper.getWritableDatabase();
        String selection = null;
        String[] selectionArgs = null;
        if(roleID == null)
        {
            selection = null;
        }
        else
        {
            selection = "role_id" + " = ?";
            selectionArgs = new String[]{roleID};
        }
        Cursor cursor = db.query(IUserSqliteDBOpenHelper.TABLE_ROLELIST, null, selection, selectionArgs, null, null, null, null);
        List<IUserList> lst = new ArrayList<IUserList>();
        while (cursor.moveToNext())
        {
            IUserList user = new CUserList();
            user.setRoleID(cursor.getString(cursor.getColumnIndex("role_id")));
            user.setRoleName(cursor.getString(cursor.getColumnIndex("role_name")));
            lst.add(user);
        }
        cursor.close();
        db.close();
        return lst;
    }
}
