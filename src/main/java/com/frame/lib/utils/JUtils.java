/*
 * Provides a character whitelist check and half-up decimal rounding, which dataUnit combines with
 * trailing-zero trimming.
 */
package com.frame.lib.utils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class JUtils {
    private static final Pattern COMMON_CHAR = Pattern.compile("[a-zA-Z0-9\\u4E00-\\u9FA5\\p{Punct}\\s，。？！：；、“”‘’（）《》【】]*");

    /** 只含中英文、数字、标点和空白 (不含表情等) */
    public static boolean isCommonChar(String str) {
        return str != null && COMMON_CHAR.matcher(str).matches();
    }

    /** 保留两位小数 (四舍五入) */
    public static float roundTwoDecimal(float value) {
        return roundTwoDecimal(value, 2);
    }

    public static float roundTwoDecimal(float value, int scale) {
        // Going through Float.toString rounds the printed decimal, so 2.675f becomes 2.68 rather
        // than the 2.67 its exact binary value would give.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** 去掉小数末尾的 0 和多余的小数点 */
    public static String subZeroAndDot(String str) {
        if (str != null && str.indexOf('.') > 0) {
            str = str.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return str;
    }

    /** 一万及以上以"万"为单位, 保留两位小数 */
    public static String dataUnit(float value) {
        if (Math.abs(value) >= 10000) {
            // 12345 becomes 1.2345, rounds to 1.23 and prints "1.23万". 20000 prints "2.0", which
            // is trimmed to "2万".
            return subZeroAndDot(String.valueOf(roundTwoDecimal(value / 10000f))) + "万";
        }
        return subZeroAndDot(String.valueOf(roundTwoDecimal(value)));
    }
}
