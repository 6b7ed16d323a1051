/*
 * Holds process-wide parameters in static fields that any code may read or write. reset returns
 * them to their defaults: null strings, 9 for pic_count and false for valid.
 */
package com.dramerio.model.thridpart.utils;

/**
 * 由外部带入的一次性参数 (账号、门店、标注项); 退出登录或返回时清空
 */
public class StaticUtil {
    public static String user_account;
    public static String store_id;
    public static String item_id;
    public static String item_status;
    public static int pic_count = 9;
    public static boolean valid = false;

    /** 带入的账号与当前登录账号一致时为 true */
    public static boolean isValid() {
        // Only reports the flag; setting it is left to the code that fills these fields.
        return valid;
    }

    public static void reset() {
        user_account = null;
        store_id = null;
        item_id = null;
        item_status = null;
        pic_count = 9;
        valid = false;
    }
}
