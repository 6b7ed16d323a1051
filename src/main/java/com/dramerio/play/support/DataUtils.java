/*
 * Null-tolerant checks and joining for byte arrays.
 */
package com.dramerio.play.support;

/**
 * 字节数组工具
 */
public class DataUtils {

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    /**
     * 拼接两段数据，任一为空时返回另一段
     */
    public static byte[] concat(byte[] first, byte[] second) {
        // May return one of the inputs itself rather than a copy, and returns null when both
        // inputs are null.
        if (isEmpty(first)) return second;
        if (isEmpty(second)) return first;
        // For inputs of 3 and 2 bytes the result has 5: the first at indexes 0 to 2, the second at
        // 3 to 4.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
