/*
 * Bitmap helpers: reads files with optional power-of-two downsampling, scales uniformly or to an
 * exact size through a Matrix, and saves bitmaps as JPEG at quality 100, optionally recycling
 * them.
 */
package com.frame.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.frame.lib.log.L;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读写与缩放
 */
public class BUtils {
    /** 读入图片; maxWidth 大于 0 时按宽度缩小读入 (2 的幂次采样), 0 为原图 */
    public static Bitmap createBitmap(String path, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxWidth > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles the sample while the halved width still reaches maxWidth: 4000 px at
            // maxWidth 1000 stops at sample 4, for a width of 1000; an image narrower than
            // maxWidth keeps sample 1.
            while (options.outWidth / (sample * 2) >= maxWidth) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Same factor on both axes, e.g. 0.5 turns a 400x300 bitmap into 200x150.
     */
    public static Bitmap scale(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 缩放到 width x height */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return zoomBitmap(bitmap, width, height);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // Width and height scale independently, so the aspect ratio can change: 200x100 to 100x100
        // uses 0.5 and 1.0.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static boolean storePic(Bitmap bitmap, String path) {
        return storePic(bitmap, path, false);
    }

    /** 存为 JPEG; isRecycle 为 true 时存完回收图片 */
    public static boolean storePic(Bitmap bitmap, String path, boolean isRecycle) {
        // Null input returns false without recycling.
        if (bitmap == null || path == null) {
            return false;
        }
        boolean ok = false;
        try (FileOutputStream out = new FileOutputStream(path)) {
            ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            L.e("BUtils", "storePic " + path + " " + e);
        }
        // When requested, recycling happens whether or not the save worked.
        if (isRecycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return ok;
    }
}
