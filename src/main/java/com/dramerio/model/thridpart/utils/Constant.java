/*
 * Holds mutable process-wide values that screens share through static fields: store counts and
 * IDs, flags, the chosen event type, selected users and the store list. Lists start null, strings
 * start empty and numbers start at 0.
 */
package com.dramerio.model.thridpart.utils;

import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IStoreList;

import java.util.ArrayList;
import java.util.List;

public class Constant {

    public static final String AnyanMyStoreDefaultName =  "我的设备";
	public static int totalStore = 0;
	public static String storeIds = "";
	public static boolean isPressHomeKey = false;
	public static int isPublicChannel = 0;
	public static String eventType = "";  //事件分类
	public static ArrayList<CUserList> users = null; //多选的员工信息
    public static List<IStoreList> allStoreList = null;
    public static boolean isFloatPermissionChecked = false; //是否已经检查了悬浮窗权限
    public static String userName = ""; //当前登录用户名
}
