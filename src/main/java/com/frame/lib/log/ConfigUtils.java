/*
 * Identifies the running app variant by comparing the Context package name with fixed package
 * names, and derives names from the last dot-separated segment of that package name. Every is*
 * check returns false for a null context. isAnyan also accepts the cloudpatrolxd package. Both
 * name helpers return a fixed default when the context is null or the lookup throws.
 */
package com.frame.lib.log;

import android.content.Context;

public class ConfigUtils {
	public static boolean isHuidian(Context context){
		if(context != null){
			if ("com.sampleco.huidian".equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isAnyan(Context context){
		if(context != null){
			if ("com.sampleco.anyan".equals(context.getPackageName())) {
				return true;
			}

			// The cloudpatrolxd package also counts as Anyan; isCloudPatrolXD handles a null
			// context itself.
			if (isCloudPatrolXD(context)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEle(Context context){
		if(context != null){
			if ("com.sampleco.ele".equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isCloudPatrol(Context context){
		if(context != null && "com.sampleco.cloudpatrol".equals(context.getPackageName())){
			return true;
		}
		
		return false;
	}

	public static boolean isIntelligencepatrol(Context context) {
		if (context != null && "com.sampleco.intelligencepatrol".equals(context.getPackageName())) {
			return true;
		}
		return false;
	}

	public static boolean isCloudPatrolXD(Context context){
		if(context != null && "com.dramerio.cloudpatrolxd".equals(context.getPackageName())){
			return true;
		}
		return false;
	}
	
	public static boolean isNeutral(Context context){
		if(context != null&&"com.sampleco.neutral".equals(context.getPackageName())){
			return true;
		}
		return false;
	}
	
	public static boolean isPrivateCloud(Context context){
		if (context != null && "com.sampleco.privatecloud".equals(context.getPackageName())) {
			return true;
		}
		return false;
	}

	public static boolean isDxPrivateCloud(Context context){
		if (context != null && "com.sampleco.dxprivatecloud".equals(context.getPackageName())) {
			return true;
		}
		return false;
	}

	/**
	 * Matches the same package as isIntelligencepatrol.
	 */
	public static boolean isIntelligence(Context context) {
		if (context != null && "com.sampleco.intelligencepatrol".equals(context.getPackageName())) {
			return true;
		} else {
			return false;
		}
	}

	public static String getBootDirectoryFileName(Context context) {
		String directoryfilename = "sampleco_huidian";
		// A null context throws inside this block, which leaves the default name.
		try {
			String packageName = context.getPackageName();
			// The dot is escaped because split takes a regular expression, in which a bare dot
			// matches any character.
			String[] strArray = packageName.split("\\.");
			// For example, com.sampleco.ele gives sampleco_ele, and a package name with no dot
			// gives sampleco_ followed by the whole name.
			directoryfilename = "sampleco_" + strArray[strArray.length - 1];
		} catch (Exception e) {
		}
		return directoryfilename;
	}

	public static String getAliyunVerifyUI(Context context) {
        String imgname = "anyan";
        try {
            String packageName = context.getPackageName();
            String[] strArray = packageName.split("\\.");
            // For example, com.sampleco.huidian gives huidian.
            imgname = strArray[strArray.length - 1];
        } catch (Exception e) {
        }
	    return imgname;
	}

}
