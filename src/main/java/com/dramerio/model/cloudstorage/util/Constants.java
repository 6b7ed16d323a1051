/*
 * Shared values for the cloud-storage screens: result and payment codes, history states,
 * preference keys, and tables that map cycle and duration codes to string resources at index code
 * minus one. Two helpers turn a response entity into a short toast. showCommodityException covers
 * commodity-specific codes, showCommonException covers general ones, and both report through
 * showToast.
 */
package com.dramerio.model.cloudstorage.util;

import android.content.Context;
import android.widget.Toast;

import com.dramerio.model.cloudstorage.R;
import com.dramerio.model.thridpart.volley.BaseEntity;

public class Constants {
	public static final String SUCCESS_CODE = "0";

	public static final int ZHIFUBAO_PAY_RESPONSE = 256;
	public static final int ZHIFUBAO_INDEX = 0;
	public static final int WEIXIN_INDEX = 1;

	public static final int HIS_USING = 1;
	public static final int HIS_TO_BE_USE = 2;
	public static final int HIS_USED = 3;

	public static final String SP_fileName="dramerio_cloudstorage_Preferences";
	public static final String sp_order_no="sp_order_no";
	/**
	 * Unlike the constants around it this field is mutable and shared across the process, so any
	 * class may overwrite it.
	 */
	public static String ORDER_NO = "";

//	cycle: 存储周期文案
	public static int[] cycle_index = new int[]{R.string.cloud_cycle_1, R.string.cloud_cycle_2, R.string.cloud_cycle_3, R.string.cloud_cycle_4, R.string.cloud_cycle_5, R.string.cloud_cycle_6, R.string.cloud_cycle_7};
//	duration: 使用周期文案
	public static int[] duration_index = new int[]{R.string.cloud_duration_1, R.string.cloud_duration_2, R.string.cloud_duration_3, R.string.cloud_duration_4, R.string.cloud_duration_5};
//	cycle_type: 【0：计划任务录像；1：动检录像；】
	public static int[] cycle_type = new int[]{R.string.full_storage, R.string.motion_detection};


	/**
	 * Returns true when it has shown a toast: a null entity counts as a failure, and each of the
	 * eight listed codes maps to its own message. Any other code, including SUCCESS_CODE, returns
	 * false without a toast, so a false result does not by itself mean success.
	 */
	public static boolean showCommodityException(Context context,BaseEntity baseEntity){
		if(baseEntity == null){
        	Constants.showToast(context,R.string.handle_fail);
        	return true;
        	
        }else{
        	// Comparing from the literal keeps a null code from throwing; a null code simply
        	// matches nothing.
        	String code = baseEntity.getCode();
        	if("3200001".equals(code)){
        		Constants.showToast(context,R.string.cloudstorage_error1);
        		return true;
        	}
        	else if("3200005".equals(code)){
        		Constants.showToast(context,R.string.cloudstorage_error5);
        		return true;
        	}
        	else if("3200006".equals(code)){
        		Constants.showToast(context,R.string.cloudstorage_error6);
        		return true;
        	}
        	else if("3200008".equals(code)){
        		Constants.showToast(context,R.string.cloudstorage_error8);
        		return true;
        	}
        	else if("3200009".equals(code)){
        		Constants.showToast(context,R.string.cloudstorage_error9);
        		return true;
        	}
        	else if("3200010".equals(code)){
        		Constants.showToast(context,R.string.cloudstorage_error10);
        		return true;
        	}
        	else if("3200011".equals(code)){
        		Constants.showToast(context,R.string.cloudstorage_error11);
        		return true;
        	}
        	else if("3200012".equals(code)){
        		Constants.showToast(context,R.string.cloudstorage_error12);
        		return true;
        	}
        }
		
		return false;
	}

	/**
	 * Follows the same contract as showCommodityException for the general codes: true with a toast
	 * for a null entity or a listed code, false otherwise. Callers can run both checks in turn and
	 * stop at the first true.
	 */
	public static boolean showCommonException(Context context,BaseEntity baseEntity){
		if(baseEntity == null){
        	Constants.showToast(context,R.string.handle_fail);
        	return true;
        }else{
        	String code = baseEntity.getCode();
        	if("100000".equals(code)){
        		Constants.showToast(context,R.string.common_error1);
        		return true;
        	}
        	else if("100001".equals(code)){
        		Constants.showToast(context,R.string.common_error2);
        		return true;
        	}
        	else if("100002".equals(code)){
        		Constants.showToast(context,R.string.common_error3);
        		return true;
        	}
        	else if("100003".equals(code)){
        		Constants.showToast(context,R.string.common_error4);
        		return true;
        	}
        	else if("100004".equals(code)){
        		Constants.showToast(context,R.string.common_error5);
        		return true;
        	}
        	else if("100005".equals(code)){
        		Constants.showToast(context,R.string.common_error6);
        		return true;
        	}
        	else if("100006".equals(code)){
        		Constants.showToast(context,R.string.common_error7);
        		return true;
        	}
        	else if("100007".equals(code)){
        		Constants.showToast(context,R.string.common_error8);
        		return true;
        	}
        }
		
		return false;
	}
	
	public static void showToast(Context context,int str){
		// str is a string resource id, resolved through the given context before the short toast
		// is shown.
		Toast.makeText(context, context.getString(str), Toast.LENGTH_SHORT).show();
	}
}
