/*
 * Collects shared string keys and small integer codes so that separate screens use the same names
 * when they pass and read values. The tab identifiers run from 1 to 4, and so do the request
 * codes.
 */
package com.dramerio.model.thridpart.utils;

public class CommonKey {

	// 设备状态key
	public static final String DEVICE_STATUS = "device_status";
	// 商铺名称key
	public static final String STORE_NAME = "store_name";
	// 商铺所属分区名称key
	public static final String GROUP_NAME = "group_name";
	// 商铺id key
	public static final String EVENT_STORE_ID = "event_store_id";
	// 分区id key
	public static final String GROUP_ID = "groupId";
	// 所有事件tab标识
	public static final int ALL_EVENT = 1;
	// 我创建的事件tab标识
	public static final int MY_CREATE_EVENT = 2;
	// 待办tab标识
	public static final int PENDING_EVENT = 3;
	// 删除的事件tab标识
	public static final int DEL_EVENT = 4;
	// 回复事件id key
	public static final String EVENT_ID = "event_id";
	// 回复事件详情负责人key
	public static final String EVENT_DETAIL_PERSON = "event_detail_person";
	// 回复事件详情负责人名字key
	public static final String EVENT_DETAIL_PERSON_NAME = "event_detail_person_name";
	// 回复事件详情处理状态key
	public static final String EVENT_HANDLE_STATUS = "event_handle_status";
	// 回复事件详情处理人名字key
	public static final String EVENT_HANDLE_NAME = "event_handle_NAME";
	// 图片收藏状态
	public static final String IS_COLLECTION = "is_collection";
	public static final String GOOD_OBJ = "good_obj";
	
	/**
	 * The three values differ in case (appId versus appid) and must be used exactly as written.
	 */
	public static final String APPID_WECHAT = "weixin_appId";
	public static final String APPID_DD = "dd_appId";
	public static final String APPID_QQ = "qq_appid";

	/**
	 * Keys are matched exactly, including case, so mixed styles such as startTime, areaId,
	 * store_status and event_handle_NAME must stay as written on both the sending and the reading
	 * side.
	 */
	public static final String START_TIME = "startTime";
	public static final String END_TIME = "endTime";
	public static final String EVENT_TYPE = "eventType";
	public static final String AREA_NAME = "area_name";
	public static final String APP_NAME = "app_name";
	public static final String AREA_ID   = "areaId";
	public static final String IS_SHOW_ADD_PHOTO_LAYOUT    = "isshowaddphotolayout";

	public static final String STORE_EVENT_COUNT    = "storeeventcount";

	public static final String EVENT_CENTER_TYPE   = "event_center_type";

	public static final String IS_SUPPORT_MORE_STORE           = "issupportmorestore";

	public static final String GOURP_STORE_ID           = "groupstoreid";

	public static final String STORE_STATUS             = "store_status";


	public static final String EVENT_PROPERTY_ID = "event_property_id";

	/**
	 * The request codes 1 to 4 differ from each other, which lets a result handler tell the four
	 * requests apart. They are plain static fields, so an assignment anywhere changes them for
	 * every reader.
	 */
	public static int REQUEST_AREA_GROUP        = 1;
	public static int REQUEST_SEARCH            = 2;
	public static int REQUEST_FILTER            = 3;
	public static int REQUEST_EVENT_TYPE        = 4;

	}
