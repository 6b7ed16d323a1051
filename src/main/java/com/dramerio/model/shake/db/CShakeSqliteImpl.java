/*
 * Gives access to the shake database by opening the per-user helper when it is built. It has two
 * emptiness checks: a list counts as empty when it is null or has size zero, and text counts as
 * empty when it is null or only whitespace.
 */
package com.dramerio.model.shake.db;

import android.content.Context;

import java.util.List;

public class CShakeSqliteImpl implements IShakeSqliteDao {

    private IShakeSqliteDBOpenHelper mIEventSqliteDBOpenHelper;
    public CShakeSqliteImpl(Context context, String userName) {
        this.mIEventSqliteDBOpenHelper = new IShakeSqliteDBOpenHelper(context, userName);
    }

    private boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    private boolean isTextEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

}
