/*
 * Holds shared int constants for the inspect screens and one text helper. The constants fall into
 * three groups: the TYPE_PTDJ/TYPE_ZNDJ pair, the add/detail/edit page modes, and request codes
 * numbered 1 to 24 for selection screens. Values repeat across groups (TYPE_PTDJ and TYPE_DETAIL
 * are both 1), so a value only has meaning together with the group it was taken from.
 */
package com.dramerio.model.inspect.utils;

import android.text.TextUtils;

public class InspectComm {
	public static final int TYPE_PTDJ = 1;
	public static final int TYPE_ZNDJ = 2;

	public static final int TYPE_ADD = 0; //新增
	public static final int TYPE_DETAIL = 1; //详情
	public static final int TYPE_BIANJI = 2; //编辑

	/**
	 * Each request code is unique and the codes run 1 to 24 in a row, so a result handler can
	 * switch on them without collisions. A new code needs a value that is not already used here.
	 */
	public static final int REQUEST_CODE_SELECT_STORE = 1; //门店
	public static final int REQUEST_CODE_SELECT_DATE = 2; //时间

	public static final int REQUEST_CODE_SELECT_DJSJ_ZNDJ_ZT = 3; //智能点检专用，状态
	public static final int REQUEST_CODE_SELECT_DJSJ_PTDJ_YDJ_ZT = 4; //普通点检专用，已点检的状态
	public static final int REQUEST_CODE_SELECT_DJRW_ZNDJ_ZT = 5; //点检任务，智能点检专用，状态
	public static final int REQUEST_CODE_SELECT_DJRW_PTDJ_ZT = 6; //点检任务，普通点检专用，状态
	public static final int REQUEST_CODE_SELECT_MUBAN = 7; //模板
	public static final int REQUEST_CODE_SELECT_ZXR = 8; //执行人
	public static final int REQUEST_CODE_SELECT_ZXR_STORES = 9; //执行人，门店
	public static final int REQUEST_CODE_SELECT_STORES_DEVICE = 10;//选择多个门店，设备
	public static final int REQUEST_CODE_SELECT_DJSJ_ZNDJ_RENWU = 11; //智能点检专用，任务
	public static final int REQUEST_CODE_SELECT_DJSJ_PTDJ_RENWU = 12; //普通点检专用，任务
	public static final int REQUEST_CODE_SELECT_DJSJ_PTDJ_JCX = 13; //普通点检专用，检测项
	public static final int REQUEST_CODE_SELECT_DJSJ_PTDJ_ZXR = 14; //普通点检专用，执行人
	public static final int REQUEST_CODE_SELECT_DJSJ_ZNDJ_MODEL = 15; //智能点检专用，模型
	public static final int REQUEST_CODE_SELECT_DATE_YQWJ = 16; //日期
	public static final int REQUEST_CODE_SELECT_DATE_QBWJ = 17; //日期
	public static final int REQUEST_CODE_SELECT_DATE_YDJ = 18; //日期，已点检
	public static final int REQUEST_CODE_SELECT_STORE_YQWJ = 19; //门店
	public static final int REQUEST_CODE_SELECT_STORE_QBWJ = 20; //门店
	public static final int REQUEST_CODE_SELECT_STORE_YDJ = 21; //门店，已点检
	public static final int REQUEST_CODE_SELECT_DJSJ_PTDJ_RENWU_YQWJ = 22; //任务
	public static final int REQUEST_CODE_SELECT_DJSJ_PTDJ_RENWU_QBWJ = 23; //任务
	public static final int REQUEST_CODE_SELECT_DJSJ_PTDJ_RENWU_YDJ = 24; //任务

	/**
	 * Returns "--" for null or zero-length input and the input unchanged otherwise, so text made
	 * only of spaces is shown as it is.
	 */
	public static String getTextStr(String data) {
		if (TextUtils.isEmpty(data)) {
			return "--";
		} else {
			return data;
		}
	}
}
