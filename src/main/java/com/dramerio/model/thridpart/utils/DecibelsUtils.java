/*
 * Converts 16-bit audio samples to native-order bytes and estimates loudness in decibels from a
 * sample buffer.
 */
package com.dramerio.model.thridpart.utils;

import com.frame.lib.log.L;

import java.nio.ByteOrder;

public class DecibelsUtils {

    private static DecibelsUtils instance;
    private DecibelsUtils(){}
    public static DecibelsUtils getInstance(){
        if(null == instance)
            instance = new DecibelsUtils();
        return instance;
    }

    private boolean isBigEndian() {
        return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }
    /**
     * Writes two bytes per sample in native byte order, so 0x1234 on a little-endian device
     * becomes 0x34, 0x12. As a side effect, each input element is overwritten with itself shifted
     * right by 8.
     */
    public byte[] short2byte(short[] buffer) {

        byte[] result = new byte[buffer.length * 2];
        for (int i = 0; i < buffer.length; i++) {
            if (isBigEndian()) {
                result[i * 2 + 1] = (byte) (buffer[i] & 0xff);
                buffer[i] = (short) (buffer[i] >> 8);
                result[i * 2 + 0] = (byte) (buffer[i] & 0xff);
            } else {
                result[i * 2 + 0] = (byte) (buffer[i] & 0xff);
                buffer[i] = (short) (buffer[i] >> 8);
                result[i * 2 + 1] = (byte) (buffer[i] & 0xff);
            }

        }
        return result;
    }

    public double calculateDecibels(short[] buffer, int readSize) {

        double rms = 0d;
        long v = 0;
        for (int i = 0; i < readSize; i++) {
            v += buffer[i] * buffer[i];
        }

        // Computes 10·log10 of the mean square, which equals 20·log10 of the RMS. For example,
        // samples of 100 give 10000, which is 40 dB. A readSize of 0 gives NaN.
        rms = 10 * Math.log10(1.0d * v / readSize);

        L.i("dramerio", "decibels: " + rms);
        return rms;
    }
}
