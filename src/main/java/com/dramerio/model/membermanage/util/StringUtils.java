/*
 * String and number helpers for server data: they turn null, "null", empty or malformed text into
 * defaults ("0", "", 0), round floats to two places, format hours, phone checks, birthdays and
 * zero-padded codes, abbreviate large counts with 万 and 亿 suffixes, and load lines from the
 * kaoqinjiyu raw resource. Parsing helpers swallow errors and return defaults, whereas
 * getFormerHour and miniuteFomate let a NumberFormatException escape.
 */
package com.dramerio.model.membermanage.util;

import android.app.Activity;
import android.text.TextUtils;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * 根据String 类型数据 返回server识别的int类型的String字符串
	 */
	public static String getIntStr(String data) {
		// Strips commas, e.g. "1,234" gives "1234"; null, "null", "" and "," all give "0". Other
		// non-numeric text is returned unchanged.
		String str = "0";
		if (data != null) {
			if (!data.equals("null")) {
				if (data.contains(",")) {
					str = data.replaceAll(",", "");
				} else {
					str = data;
				}
			}
		}
		if (TextUtils.isEmpty(str)) {
			str = "0";
		}
		return str;
	}

	/**
	 * "" for null and for the text "null"; any other text as it is.
	 */
	public static String emptyIfNull(String data) {
		String str = "";
		if (data != null) {
			if (!data.equals("null")) {
				str = data;
			}
		}
		return str;
	}

	
	/**
	 * Unparsable or overflowing text returns 0, the same as "0".
	 */
	public static int strToInt(String str) {
		int num = 0;
		if (!TextUtil.isEmpty(str)) {
			try {
				num = Integer.parseInt(str);
			} catch(Exception e) {

			}
		}
		return num;
	}
	
	public static long strToLong(String str) {
		long num = 0;
		if (!TextUtil.isEmpty(str)) {
			try {
				num = Long.parseLong(str);
			} catch(Exception e) {

			}
		}
		return num;
	}
	public static float strToFloat(String str) {
		Float num = 0f;
		if (!TextUtil.isEmpty(str)) {
			try {
				num = Float.parseFloat(str);
			} catch(Exception e) {
				num = 0.0f;
			}
		}
		return num;
	}

	public static float floatDecimal2(float a) {
		// Multiplies by 100, rounds half up and divides back, e.g. 3.14159 gives 3.14.
		return Math.round(a * 100) / 100f;
	}

	public static String floatDecimal(float a) {
		float value = Math.round(a * 100) / 100f;
		// Formats with exactly two decimals, e.g. 3.1 gives "3.10".
		return String.format("%.2f", value);
	}


	public static float getFloat2(float f) {
		// Rounds up rather than to nearest, e.g. 1.231 gives 1.24.
		return (float) Math.ceil(f * 100) / 100;
	}


	public static String getFormerHour(String hour) {
		String hourText;
		// Non-numeric input throws NumberFormatException; "7" gives "07:00", "12" gives "12:00".
		int h = Integer.parseInt(hour);
		if (h >= 10) {
			hourText = String.valueOf(h + ":00");
		} else {
			hourText = "0" + String.valueOf(h) + ":00";
		}
		return hourText;
	}

	/**
	 * 检查是否为手机号
	 */

	public static boolean isCellphone(String str) {
		// matches() needs the whole string to fit: 11 digits starting with 1, with no spaces or
		// prefix.
		Pattern p = Pattern.compile("1[0-9]{10}");
		Matcher m = p.matcher(str);
		return m.matches();
	}


	/**
	 * 取生日的日期部分
	 */
	public static String getBirthDay(String birth) {
		String birthday = null;
		if (!TextUtils.isEmpty(birth)) {
			// Keeps the text before the first space, so "yyyy-MM-dd HH:mm:ss" becomes its
			// yyyy-MM-dd part; null or empty returns null.
			birthday = birth.split(" ")[0];
			if (birth.length() == 10) {
				birthday = birth;
			}
		}
		return birthday;
	}

	public static String autoGenericCode(int code, int num) {  
		// 左侧补0至num位
		String result = "";  
		// Pads with zeros on the left, e.g. code 7 and num 4 give "0007"; longer numbers are not
		// cut.
		result = String.format("%0" + num + "d", code);  
		return result;  
	}  


	//数值以万、亿为单位缩写显示
	public static String miniuteFomate(String min){
		String result = "";
		if(!TextUtils.isEmpty(min)){
			// Going through getIntStr strips commas first; other non-numeric text still makes
			// parseFloat throw.
			String s = getIntStr(min);
			float all = Float.parseFloat(s);
			if(all >= 0 && all <= 9999){
				// String.valueOf on a float keeps a decimal, e.g. 123 gives "123.0"; negative
				// input returns "".
				result = String.valueOf(all);
			}else if ( all >= 10000 && all <= 100000000){
				// 25000 gives 2.5, shown as "2.50万".
				float float_w = (1.0f * all) / 10000;
				result = StringUtils.floatDecimal(float_w) + "万";
			}else if ( all >= 100000000) {
				float float_yi = (1.0f * all) / 100000000;
				result = StringUtils.floatDecimal(float_yi) + "亿";
			}
		}
		return result;
	}

	
	//获取考勤纪语
	public static ArrayList<String> getKaoqinjiyu(Activity activity){
		ArrayList<String> newList = new ArrayList<String>();
		InputStreamReader streamReader = null;
		BufferedReader bufferedReader = null;
		try {
			// Looked up by name; if the resource is absent the open fails, the exception is logged
			// and whatever was read so far, possibly nothing, is returned.
			int resId = activity.getApplicationContext().getResources().getIdentifier("kaoqinjiyu", "raw", activity.getApplicationContext().getPackageName());
			InputStream inputStream = activity.getApplicationContext().getResources().openRawResource(resId);
			streamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(streamReader);

			String lineTxt;
			int count = 0;
			while ((lineTxt = bufferedReader.readLine()) != null) {
				if(!"".equals(lineTxt)){
					// 只取每行第一个"+"之前的内容
					String reds = lineTxt.split("\\+")[0];
					// count always equals the list size, so this adds to the end.
					newList.add(count, reds);
					count++;
				}
			}
		} catch (Exception e) {
			L.i("lbin6666", "读取kaoqinjiyu文件失败。" + e.getMessage());
		}finally{
			try {
				if (streamReader != null) streamReader.close();
				if (bufferedReader != null) bufferedReader.close();
			} catch (IOException ex) {

			}
		}

		return newList;
	}

}
