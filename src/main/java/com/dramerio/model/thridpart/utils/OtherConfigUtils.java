/*
 * Reads feature switches from config.properties in the app's assets. The file is loaded on the
 * first lookup and cached, and every later call reads the cached Properties. The two has methods
 * parse a key as a boolean, so only the text "true", in any letter case, turns a feature on.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;

import com.frame.lib.log.ConfigUtils;
import com.frame.lib.log.L;

import java.io.InputStream;
import java.util.Properties;

/**
 * 各版本的差异配置: 包名判断沿用 ConfigUtils, 其余取自 assets 下的 config.properties
 */
public class OtherConfigUtils extends ConfigUtils {
    private static final String CONFIG_FILE = "config.properties";
    private static OtherConfigUtils instance;
    private Properties mProperties;

    public static OtherConfigUtils getInstance() {
        if (instance == null) {
            instance = new OtherConfigUtils();
        }
        return instance;
    }

    public String getPropertyValueByKey(Context context, String key) {
        // If the first call has a null context or the file cannot be read, an empty Properties is
        // cached, and every key then returns "" for the rest of the process.
        if (mProperties == null) {
            Properties properties = new Properties();
            if (context != null) {
                try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                    properties.load(in);
                } catch (Exception e) {
                    L.w("OtherConfigUtils", "no " + CONFIG_FILE + ": " + e);
                }
            }
            mProperties = properties;
        }
        // A missing key gives "", which Boolean.parseBoolean reads as false.
        return mProperties.getProperty(key, "");
    }

    /** 登录页是否提供手机注册和找回密码 */
    public boolean hasUserPhoneRegister(Context context) {
        return Boolean.parseBoolean(getPropertyValueByKey(context, "user_phone_register"));
    }

    /** 播放页是否提供分享 */
    public boolean hasStorePlayerShare(Context context) {
        return Boolean.parseBoolean(getPropertyValueByKey(context, "store_player_share"));
    }
}
