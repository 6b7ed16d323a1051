/*
 * Stores the chosen language code in a SharedPreferences file and key both named "language", and
 * applies it to the app context's resources. switchLanguage() with no argument reads the stored
 * code and reapplies it, which lets the saved choice be restored. With an argument, the locale is
 * set on the resources first and the code is saved only afterwards.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.frame.lib.log.L;

import java.util.Locale;

public class LanguageUtils {
    public static final String  LANGUAGE_EN = "en";
    public static final String  LANGUAGE_ZH = "zh";
    private static final String LANGUAGE_KEY = "language";
    private static LanguageUtils instance;
    public static LanguageUtils getInstance(){
        if (instance == null){
            instance = new LanguageUtils();
        }
        return instance;
    }
    /**
     *  获取本地持久化的语言
     */
    public String obtainLanguage(){
        String language;
        Context mContext = AppMgrUtils.getInstance().getContext();
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(LANGUAGE_KEY,
                Context.MODE_APPEND);
         // With nothing saved yet, the default is "zh".
         language = mSharedPreferences.getString(LANGUAGE_KEY, LANGUAGE_ZH);
        return language;
    }

    /**
     * 切换语言。
     */
    public void switchLanguage() {
        Context mContext = AppMgrUtils.getInstance().getContext();
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(LANGUAGE_KEY,
                Context.MODE_APPEND);
        String language = mSharedPreferences.getString(LANGUAGE_KEY, LANGUAGE_ZH);
        switchLanguage(language);
    }
    /**
     *  根据传入的language切换相应的语言
     */
    public void switchLanguage(String language) {
       try {

        // 设置应用语言类型
        Context mContext = AppMgrUtils.getInstance().getContext();
        final Resources resources = mContext.getResources();
        final Configuration configuration = resources.getConfiguration();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        // Only the exact string "en" selects English; null, "zh" or any other code falls through
        // to simplified Chinese.
        if ("en".equals(language)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                configuration.setLocale(Locale.ENGLISH);
            } else {
                configuration.locale = Locale.ENGLISH;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
            } else {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
            }
        }
        // This changes the app context's shared Resources in place, so the new locale applies to
        // later resource lookups through it.
        resources.updateConfiguration(configuration, dm);

        // 保存设置语言的类型
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(LANGUAGE_KEY,
                Context.MODE_APPEND);
        // The raw argument is saved, not the locale that was applied: passing "fr" stores "fr"
        // while Chinese is in effect. commit() writes synchronously.
        mSharedPreferences.edit().putString(LANGUAGE_KEY, language).commit();
    } catch (Exception e){
        // Any failure, including in the save step, is only logged, so the caller cannot tell the
        // switch failed.
        L.i("lbin6666","设置语言报错了。。");
    }
    }

}
