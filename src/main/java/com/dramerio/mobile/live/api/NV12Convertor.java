/*
 * Rearranges YUV 4:2:0 semi-planar frames: a width * height luma plane, then width * height / 2
 * bytes of interleaved chroma pairs, each pair shared by a 2x2 pixel block. Each method only reads
 * data and returns a new array of width * height * 3 / 2 bytes.
 */
package com.dramerio.mobile.live.api;

/**
 * 预览帧（NV21）的旋转与格式转换。旋转 90/270 度后宽高互换。
 */
public class NV12Convertor {

    public static byte[] rotateYUV420Degree90(byte[] data, int width, int height) {
        byte[] yuv = new byte[width * height * 3 / 2];
        int i = 0;
        for (int x = 0; x < width; x++) {
            // Clockwise: each source column, read bottom to top, becomes an output row. Example: a
            // 4x2 luma plane becomes 4 rows of 2.
            for (int y = height - 1; y >= 0; y--) {
                yuv[i++] = data[y * width + x];
            }
        }
        i = width * height * 3 / 2 - 1;
        // Fills chroma from the end backwards, taking pairs column by column from the right and
        // keeping each pair's byte order.
        for (int x = width - 1; x > 0; x = x - 2) {
            for (int y = 0; y < height / 2; y++) {
                yuv[i--] = data[(width * height) + (y * width) + x];
                yuv[i--] = data[(width * height) + (y * width) + (x - 1)];
            }
        }
        return yuv;
    }

    public static byte[] rotateYUV420Degree180(byte[] data, int width, int height) {
        byte[] yuv = new byte[width * height * 3 / 2];
        int count = 0;
        for (int i = width * height - 1; i >= 0; i--) {
            yuv[count++] = data[i];
        }
        // Reverses the order of the chroma pairs but keeps the two bytes of each pair in order.
        for (int i = width * height * 3 / 2 - 1; i >= width * height; i -= 2) {
            yuv[count++] = data[i - 1];
            yuv[count++] = data[i];
        }
        return yuv;
    }

    public static byte[] rotateYUV420Degree270(byte[] data, int width, int height) {
        // The 90-degree result is height wide, hence the swapped arguments.
        return rotateYUV420Degree180(rotateYUV420Degree90(data, width, height), height, width);
    }

    /**
     * NV21（Y + VU 交错）转 I420（Y + U 平面 + V 平面）
     */
    public static byte[] nv21ToI420(byte[] data, int width, int height) {
        byte[] ret = new byte[width * height * 3 / 2];
        int frameSize = width * height;
        int quarter = frameSize / 4;
        System.arraycopy(data, 0, ret, 0, frameSize);
        // NV21 holds V at even and U at odd chroma offsets. Odd bytes go to the U plane and even
        // bytes to the V plane, one of each per pair over quarter = width * height / 4 pairs.
        for (int i = 0; i < quarter; i++) {
            ret[frameSize + i] = data[frameSize + i * 2 + 1];
            ret[frameSize + quarter + i] = data[frameSize + i * 2];
        }
        return ret;
    }

    /**
     * NV21（VU 交错）转 NV12（UV 交错）
     */
    public static byte[] NV21ToNV12(byte[] data, int width, int height) {
        byte[] ret = new byte[width * height * 3 / 2];
        int frameSize = width * height;
        System.arraycopy(data, 0, ret, 0, frameSize);
        for (int i = frameSize; i + 1 < ret.length; i += 2) {
            // Swaps the two bytes of each pair.
            ret[i] = data[i + 1];
            ret[i + 1] = data[i];
        }
        return ret;
    }
}
