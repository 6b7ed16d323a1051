/*
 * Extends the base crop view so that each non-null bitmap set on it gets a crop rect covering the
 * largest centered square, which the inherited drag then moves.
 */
package com.dramerio.model.thridpart.view.cropper1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * 裁剪用的图片View：设置图片时裁剪框为图片中间最大的正方形，可拖动，取框内图片
 */
public class CropImageView extends com.dramerio.model.thridpart.view.cropper.CropImageView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            // A 400x900 bitmap gives size 400, left 0, top 250.
            int size = Math.min(bm.getWidth(), bm.getHeight());
            int left = (bm.getWidth() - size) / 2;
            int top = (bm.getHeight() - size) / 2;
            setCropRect(new Rect(left, top, left + size, top + size));
        }
    }
}
