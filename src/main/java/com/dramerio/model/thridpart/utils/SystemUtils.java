/*
 * Returns the user-visible Android release string.
 */
package com.dramerio.model.thridpart.utils;

import android.os.Build;

public class SystemUtils {
    /** 系统版本号, 如 "9" */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
