/*
 * Process-wide wrapper around one private SharedPreferences file. It is created from the
 * application context on first use, so it holds no activity. The typed getters and setters read
 * and write single keys, and writes are applied asynchronously. The Index methods prefix a key
 * with the value stored under login_account, so each account sees its own copy of those values.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用共用的轻量存储; Index 类的键按当前登录账号区分
 */
public class SharedUtils {
    public static String KEY_WechatVip_default_Store_FLAG = "key_wechatvip_default_store_flag";
    private static final String FILE_NAME = "dramerio_shared";
    private static final String KEY_LOGIN_ACCOUNT = "login_account";
    private static SharedUtils instance;
    private final SharedPreferences mPreferences;

    private SharedUtils(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The context is used only on the first call; later calls ignore it.
     */
    public static synchronized SharedUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharedUtils(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    private String indexKey(String key) {
        // For example, account "u100" and key "store" give "u100_store". Until login_account has
        // been stored, the prefix is empty and keys begin with "_".
        return mPreferences.getString(KEY_LOGIN_ACCOUNT, "") + "_" + key;
    }

    public String getIndexString(String key, String defValue) {
        return getString(indexKey(key), defValue);
    }

    public void putIndexString(String key, String value) {
        putString(indexKey(key), value);
    }
}
