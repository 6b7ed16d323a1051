/*
 * Shows a bitmap with FIT_CENTER, dims everything outside a crop rectangle, outlines it, and lets
 * a single drag move it. The rectangle is kept in bitmap pixels and mapped through the image
 * matrix for drawing and through its inverse for touch moves, so it holds whatever the view size.
 * setCropRect clips it to the bitmap; getCroppedBitmap cuts that region out.
 */
package com.dramerio.model.thridpart.view.cropper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 裁剪用的图片View：图片居中显示，上面画一个可拖动的裁剪框（框外变暗）
 */
public class CropImageView extends ImageView {

    /**
     * Bitmap recorded by setImageBitmap; the crop, draw and touch code read its size from here.
     */
    private Bitmap mBitmap;
    /** 裁剪框，图片坐标 */
    private Rect mCropRect;
    /**
     * Last touch position in view pixels, advanced by the whole bitmap pixels of each move mapped
     * back to view pixels.
     */
    private float mLastX, mLastY;
    private final Paint mDimPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mDimPaint.setColor(Color.argb(0x88, 0, 0, 0));
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Only this setter records the bitmap, so the crop logic sees images set through it.
        mBitmap = bm;
    }

    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        // Clearing first means a subclass override of setImageBitmap that sets a fresh rect keeps
        // that rect.
        mCropRect = null;
        setImageBitmap(bitmap);
    }

    /**
     * 清除图片和裁剪框
     */
    public void clear() {
        setImageBitmap(null);
        // With no rect, onDraw and onTouchEvent skip their crop work.
        mCropRect = null;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 设置裁剪框（图片坐标），超出图片的部分被截掉
     */
    public void setCropRect(Rect rect) {
        // Copies the argument, so later changes to the caller's Rect do not move the crop.
        mCropRect = new Rect(rect);
        if (mBitmap != null) {
            // With no bitmap yet the rect is stored unclipped; when it does not overlap the bitmap
            // at all, intersect returns false and leaves it unchanged.
            mCropRect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
        invalidate();
    }

    /**
     * Returns the field itself, so changing the returned Rect changes the crop.
     */
    public Rect getCropRect() {
        return mCropRect;
    }

    /**
     * @return 裁剪框内的图片；没有裁剪框时为整张图
     */
    public Bitmap getCroppedBitmap() {
        if (mBitmap == null) {
            return null;
        }
        if (mCropRect == null || mCropRect.isEmpty()) {
            // With no rect or an empty one the stored bitmap object itself is returned.
            return mBitmap;
        }
        // The region is read in bitmap pixels; createBitmap requires it to lie inside the bitmap.
        return Bitmap.createBitmap(mBitmap, mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mCropRect == null) {
            return;
        }
        // The image matrix maps bitmap pixels to the content area, and the padding offset then
        // gives view coordinates.
        RectF frame = new RectF(mCropRect);
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        // Four bands cover above, below, left and right of the frame; the side bands span only the
        // frame's height so no area is dimmed twice and the inside stays clear.
        canvas.drawRect(0, 0, getWidth(), frame.top, mDimPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mDimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mDimPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mDimPaint);
        canvas.drawRect(frame, mFramePaint);
    }

    /**
     * 拖动裁剪框：手指位移换算成图片坐标，框不移出图片
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap or rect, touches get the normal ImageView handling.
        if (mBitmap == null || mCropRect == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                // Consuming DOWN is what makes the following MOVE events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The finger delta is mapped through the inverse matrix; mapVectors ignores
                // translation, so only scale applies: at FIT_CENTER scale 0.5 a 30px move becomes
                // 60 bitmap pixels.
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                float[] d = {event.getX() - mLastX, event.getY() - mLastY};
                inverse.mapVectors(d);
                // Clamped so the rect never leaves the bitmap: with left 20 a move of -50 gives dx
                // -20.
                int dx = Math.max(-mCropRect.left, Math.min((int) d[0], mBitmap.getWidth() - mCropRect.right));
                int dy = Math.max(-mCropRect.top, Math.min((int) d[1], mBitmap.getHeight() - mCropRect.bottom));
                mCropRect.offset(dx, dy);
                // Only the truncated whole part is mapped back and added to the last position, so
                // fractions carry into the next move: at scale 2 a 3px move gives 1.5, truncated
                // to 1, and advances the last position by 2px.
                float[] used = {(int) d[0], (int) d[1]};
                getImageMatrix().mapVectors(used);
                mLastX += used[0];
                mLastY += used[1];
                invalidate();
                return true;
            default:
                // Other actions are consumed too, so the gesture stays with this view.
                return true;
        }
    }
}
