/*
 * Shared string and int constants for the member module: intent action names, keys for extras and
 * request parameters, small integer codes, and sort and filter values sent as parameters.
 * Interface fields are implicitly public static final, so all of them are compile-time constants.
 */
package com.dramerio.model.membermanage.util;

public interface IntentAction {
	/**
	 * Extending the other ACTION interface makes its constants reachable through this one as well;
	 * LOGIN_ACTIVITE is the action ActivityUtils starts for login.
	 */
	public interface ACTION extends com.dramerio.model.thridpart.utils.IntentAction.ACTION{
		final public String LOGIN_ACTIVITE = "com.dramerio.view.activity.action.ReloginActivity";
		final public String MemberDetailMainActivity = "com.dramerio.model.membermanage.activity.MemberDetailMainActivity";
		final public String RepeatCustomerMainActivity = "com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity";
	}
	/**
	 * Several keys share one value, e.g. KEY_BELONGSTORE and belongstore, KEY_STORE_IDS and
	 * STORE_IDS, LIMIT and limit, so either name yields the same string.
	 */
	public interface KEY {
		final public String KEY_CROP_URI = "crop_uri";
		final public String KEY_BELONGSTORE = "belongstore";
		final public String KEY_START_TIME = "start_time";
		final public String KEY_END_TIME = "end_time";
		final public String KEY_START_DATE = "start_date";
		final public String KEY_END_DATE = "end_date";
		final public String KEY_STORE_IDS = "store_ids";
		final public String KEY_CROP_PATH = "crop_path";
		final public String KEY_CROP_TYPE = "crop_type";
		final public String KEY_TYPE = "type";
		
		final public String LIMIT = "limit";
		final public String COUNT = "count";
		
		final public String BIRTHMONTH = "birthmonth";
		final public String BIRTHDAY = "birthday";
		final public String VIP_TIME = "viptime";
		final public String STATUS = "status";
		final public String CURSOR = "cursor";
		final public String start_arrive_time = "start_arrive_time";
		final public String end_arrive_time = "end_arrive_time";
		final public String belongstore = "belongstore";
		final public String realname = "realname";
		final public String limit = "limit";
		final public String page = "page";
		final public String isvip = "isvip";
		final public String no_zero = "no_zero";
		final public String USER_ID = "user_id";
		final public String TAG_ID = "tag_id";
		final public String STORE_IDS = "store_ids";
		final public String STORE_ID = "store_id";
		final public String TRADE_IDS = "trade_ids";
		final public String ORDER = "order";
		final public String SORT = "sort";
	}
	
	/**
	 * Three distinct values, so code that compares them can tell photo, camera and cropper results
	 * apart.
	 */
	public interface CODE {
		final public int USER_PHOTO = 8;
		final public int USER_CAMERA = 9;
		final public int USER_CROPPER = 10;
	}
	
	/**
	 * Values here are the literal strings sent, not the field names.
	 */
	public interface SORT {
		final public String all = "all";
		final public String first = "first";
		final public String firstplus = "firstplus";
		final public String total_account = "total_account";//交易金额排序
		final public String trade_count = "trade_count";//交易次数排序
		final public String commodity_count = "commodity_count";//商品件数排序
		final public String commodity_title = "commodity_title";
		final public String conversion_rate = "conversion_rate";//转化率排序
		/**
		 * The value is "count", not the field name, and equals KEY.COUNT.
		 */
		final public String commodity_number = "count";
		final public String commodity_type_count = "commodity_type_count";
		final public String desc = "desc";//倒序
		final public String asc = "asc";//正序
		final public String male = "male";//男性
		final public String female = "female";//女性
		final public String pct = "pct";//占比
		final public String joint_rate = "joint_rate";
		final public String return_rate = "return_rate";
	}
	
	public interface value {
		final public String CREATE = "create";
	}
	
}
