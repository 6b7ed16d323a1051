/*
 * Holds log report fields, prefixing the OS version with "android" and the app version with "app",
 * so "1.2" becomes "app1.2".
 */
package com.dramerio.play.struct;

import com.dramerio.play.support.SystemUtils;

public class UluLogReportInfo {
    private String mAppVersion;
    private String mOsVersion;
    private String mUserId;

	public UluLogReportInfo(String app_version, String user_id) {
		mOsVersion = "android" + SystemUtils.getSystemVersion();
		mAppVersion = "app" + app_version;
		mUserId = user_id;
	}
}
