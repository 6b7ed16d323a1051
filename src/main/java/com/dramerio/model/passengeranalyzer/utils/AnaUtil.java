/*
 * Formats numeric strings to at most two decimal places with the pattern #.##, either as a
 * percentage or as a plain number, and always turns zero into "0".
 */
package com.dramerio.model.passengeranalyzer.utils;

import java.text.DecimalFormat;

public class AnaUtil {
	
	/**
	 * Scales by 100 before formatting, so "0.1234" gives "12.34%" and "0.5" gives "50%". A value
	 * equal to zero returns "0" with no percent sign. A non-numeric string makes parseFloat throw
	 * NumberFormatException.
	 */
	public static String stringToFloat(String result) {
		DecimalFormat decimalFormat = new DecimalFormat("#.##");// 格式化小数
		float percent = Float.parseFloat(result);
		String resultString = decimalFormat.format(percent*100)+"%";// 返回的是String类型的
		if(Float.parseFloat(result)==0){
			resultString = "0";
		}
		return resultString;
	}
	
	/**
	 * "3.14159" gives "3.14" and "2.0" gives "2"; zero returns "0".
	 */
	public static String stringTwodecimals(String result) {
		DecimalFormat decimalFormat = new DecimalFormat("#.##");// 格式化小数
		String resultString = decimalFormat.format(Float.parseFloat(result));// 返回的是String类型的
		if(Float.parseFloat(result)==0){
			resultString = "0";
		}
		return resultString;
	}
}
