/*
 * Bitmap scaling helper.
 */
package com.dramerio.play.support;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap 工具
 */
public class BUtils {

    /**
     * 缩放到指定宽高
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // The x and y factors are separate, so aspect ratio is not kept: a 200x100 bitmap zoomed
        // to 50x50 scales by 0.25 and 0.5.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // The last argument turns on filtering for smoother scaling; the source bitmap is not
        // modified.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
