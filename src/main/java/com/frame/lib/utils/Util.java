/*
 * Checks whether strings parse as integers or decimals, and unpacks PCM byte data into 16-bit
 * samples.
 */
package com.frame.lib.utils;

public class Util {
    public static boolean isNumber(String str) {
        return str != null && str.matches("-?\\d+");
    }

    public static boolean isLong(String str) {
        try {
            Long.parseLong(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDouble(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 16 位小端 PCM 字节转为采样 */
    public static short[] getShorts(byte[] data) {
        short[] shorts = new short[data.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            // The low byte is masked as unsigned and the high byte keeps its sign. So 0x34,0x12
            // gives 0x1234, and 0x00,0xFF gives -256. An odd trailing byte is dropped.
            shorts[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        return shorts;
    }
}
