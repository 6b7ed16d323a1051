/*
 * Sets a centered square crop rectangle on a CropImageView and later returns the region inside it,
 * scaled to a requested size. crop must run before cropAndSave for the square to apply; without it
 * the view hands back its whole bitmap.
 */
package com.dramerio.model.thridpart.view.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

/**
 * 在CropImageView上裁剪图片：裁剪框为居中的正方形，边长为cropWidth（不超过图片短边）
 */
public class CropImage {

    private Context mContext;
    private CropImageView mCropImageView;
    private Handler mHandler;
    private int mCropWidth = 0;

    public CropImage(Context context, CropImageView cropImageView, Handler handler) {
        mContext = context;
        mCropImageView = cropImageView;
        mHandler = handler;
    }

    public void setCropWidth(int cropWidth) {
        mCropWidth = cropWidth;
    }

    /**
     * 显示图片和居中的裁剪框
     */
    public void crop(Bitmap bitmap) {
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A crop width of zero or less means the short side: an 800x600 bitmap with cropWidth 1000
        // gives size 600, left 100, top 0.
        int size = mCropWidth > 0 ? Math.min(mCropWidth, min) : min;
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        mCropImageView.setCropRect(new Rect(left, top, left + size, top + size));
    }

    /**
     * @return 裁剪框内的图片，缩放到outputX x outputY
     */
    public Bitmap cropAndSave(int outputX, int outputY) {
        Bitmap cropped = mCropImageView.getCroppedBitmap();
        // Null when the view holds no bitmap.
        if (cropped == null) {
            return null;
        }
        // Scaled with filtering; createScaledBitmap needs outputX and outputY greater than zero.
        return Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
    }
}
