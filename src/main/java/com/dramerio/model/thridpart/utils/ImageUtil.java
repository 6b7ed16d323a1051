/*
 * Returns a mutable ARGB_8888 copy of the source bitmap with a watermark drawn at its top right,
 * and leaves src unchanged. A null src gives null; a null watermark gives a plain copy.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ImageUtil {
    /** 把水印画在原图右上角, 距右边 paddingRight、距上边 paddingTop 像素 */
    public static Bitmap createWaterMaskRightTop(Context context, Bitmap src, Bitmap watermark, int paddingRight, int paddingTop) {
        if (src == null) {
            return null;
        }
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        if (watermark != null) {
            Canvas canvas = new Canvas(result);
            // x = src width − watermark width − paddingRight; for example 1080 − 200 − 20 = 860.
            canvas.drawBitmap(watermark, src.getWidth() - watermark.getWidth() - paddingRight, paddingTop, null);
        }
        return result;
    }
}
