/*
 * Reports the Android release string and this app's versionName.
 */
package com.dramerio.play.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 系统与应用版本信息
 */
public class SystemUtils {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        try {
            // Looks up this app's own package with no flags.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the lookup fails, an empty string is returned instead of the version.
            return "";
        }
    }
}
