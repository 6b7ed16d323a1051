/*
 * Groups the constants used to build and read Intents. ACTION holds activity class names that
 * callers pass to new Intent(...) as actions, and it extends a shared ACTION interface so its
 * inherited constants come along. KEY holds the names of extras. CODE holds request codes and sort
 * modes. Interface fields are implicitly public static final, so each value is fixed when the code
 * is compiled.
 */
package com.dramerio.model.figurewarming.utils;

public interface IntentAction { 
	public interface ACTION extends com.dramerio.model.thridpart.utils.IntentAction.ACTION {
		String FigureWarmingActivity = "com.dramerio.model.figurewarming.activity.FigureWarmingActivity";
		String FigureDeploymentActivity = "com.dramerio.model.figurewarming.activity.FigureDeploymentActivity";
		String InspectDisqualificationActivity = "com.dramerio.model.inspect.activity.InspectDisqualificationActivity";
		String INSPECT_DETAIL = "com.dramerio.model.inspect.activity.InspectDetailsActivity";
	}
	public interface KEY {
		String POINT_NAME = "point_name";
		String STORE_NAME = "store_name";
		String USER_NAME = "user_name";
		String START_TIME = "start_time";
		String END_TIME = "end_time";
		String PLAN_ID = "plan_id";
		String POINT_LIST = "point_list";
		String STORE_LIST = "store_list";
		String USER_LIST = "user_list";
		String IS_SELECT_ALL_STORE ="select_all_store";
		String DETAIL_OBJ = "key_detail_obj";
		String InspectState="InspectState";
		// 筛选完成的选中数据
		String CHOOSE_DATA = "choose_data";
		String CHOOSE_INDEX = "choose_index";
		String STORE_IDS = "store_ids";
		/**
		 * The value is "user_ids", plural, although the name is singular.
		 */
		String USER_ID = "user_ids";
		String B_POINT_ID = "b_point_ids";
		String TYPE = "type";
		String plan_status="plan_status";
		String PAGE_INDEX = "page";
		String PAGE_COUNT = "count";
		String SORT = "sort";
		String SMART_STATUS = "smart_status";
		String HANDLE_STATUS = "handle_status";
		String EXCEED_STATUS = "exceed_status";
		String OK_STATUS = "ok_status";
		/**
		 * STORE_ID and STORE_IDS share the value "store_ids", so they name the same extra and
		 * cannot hold separate values in one Intent.
		 */
		String STORE_ID = "store_ids";
		String PicDetailBean = "PicDetailBean";
		String isComple = "isComple";
		String SELECTED_POINTID = "selected_pointid";
		String SELECTED_STOREID = "selected_storeid";
		String SELECTED_USER = "selected_user";
		String PIC_BUCKET = "pic_bucket";
		String PIC_NAME = "pic_name";
		String PIC_CLOUD_TYPE = "pic_cloud_type";
		String PIC_CAPACITY = "pic_capacity";
	}

	public interface CODE {
		/**
		 * Request codes run from 1 to 5, one per request, so each result can be matched to the
		 * request that caused it.
		 */
		int REQUESTCODE_PICLIST = 0x01;
		int REQUESTCODE_CREATETIME = 0X02;
		int REQUESTCODE_STORE = 0X03;
		int REQUESTCODE_POSITION = 0X04;
		int REQUESTCODE_CREATEPLAN = 0X05;
		
		/**
		 * Sort modes reuse the numbers 1 to 3 that the request codes use, and add 0 for timeout.
		 * Compare a value only against constants of its own group.
		 */
		int BY_STORE_SORT = 0X01 ;  //按门店
		int BY_POINT_SORT = 0X02 ;  //按点位
		int BY_USER_SORT = 0X03 ;  //按人员
		int BY_TIMEOUT_SORT = 0X00 ;  //按超时
	}
}
