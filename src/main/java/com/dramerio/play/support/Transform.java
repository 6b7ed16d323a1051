/*
 * Turns zero-terminated device bytes into text.
 */
package com.dramerio.play.support;

import java.nio.charset.Charset;

/**
 * 数据转换
 */
public class Transform {

    /**
     * 按 UTF-8 转成字符串，遇到第一个 0 字节截止（设备数据以 0 结尾）
     */
    public static String Bytes2String(byte[] data) {
        int len = 0;
        // For the bytes 'A','B',0,'C', len stops at 2, giving "AB"; if there is no zero byte, the
        // whole array is decoded.
        while (len < data.length && data[len] != 0) {
            len++;
        }
        return new String(data, 0, len, Charset.forName("UTF-8"));
    }
}
