// Stand-in for the Graffiti doodle library (cn.hzw.graffiti), which no registry serves: a view that
// shows a picture (fitted, then zoomed and moved), draws pen strokes, hollow circles and boxes on it
// with undo and redo, and hands the picture with the drawing to its listener on save().
package cn.hzw.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GraffitiView extends View {
    public enum Pen {HAND}

    public enum Shape {HAND_WRITE, HOLLOW_CIRCLE, HOLLOW_RECT}

    public interface ModifyListener {
        void onModify(boolean modified);

        void canUndo(boolean canUndo);

        void canRedo(boolean canRedo);
    }

    private static class Item {
        Shape shape;
        Path path = new Path();
        float sx, sy, ex, ey, size;
    }

    private final Bitmap mBitmap;
    private final GraffitiListener mListener;
    private ModifyListener mModifyListener;
    private final List<Item> mItems = new ArrayList<>();
    private final List<Item> mUndone = new ArrayList<>();
    private Item mCurrent;
    private Shape mShape = Shape.HAND_WRITE;
    private float mPaintSize = 7f;
    private boolean mDrawableOutside;
    private float mFit = 1, mOffX, mOffY;
    private float mScale = 1, mTransX, mTransY;
    private boolean mReady;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * eraserPath and eraserImageIsResizeable are ignored in this stub, unlike the Graffiti
     * library, which uses them for the eraser's base picture.
     */
    public GraffitiView(Context context, Bitmap bitmap, String eraserPath, boolean eraserImageIsResizeable, GraffitiListener listener) {
        super(context);
        mBitmap = bitmap;
        mListener = listener;
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mFit = Math.min(w / (float) mBitmap.getWidth(), h / (float) mBitmap.getHeight());
        mOffX = (w - mBitmap.getWidth() * mFit) / 2;
        mOffY = (h - mBitmap.getHeight() * mFit) / 2;
        if (!mReady) {
            mReady = true;
            mListener.onReady();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(mOffX + mTransX, mOffY + mTransY);
        canvas.scale(mFit * mScale, mFit * mScale);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        drawItems(canvas);
        canvas.restore();
    }

    private void drawItems(Canvas canvas) {
        for (Item item : mItems) {
            drawItem(canvas, item);
        }
        if (mCurrent != null) {
            drawItem(canvas, mCurrent);
        }
    }

    private void drawItem(Canvas canvas, Item item) {
        mPaint.setStrokeWidth(item.size);
        if (item.shape == Shape.HAND_WRITE) {
            canvas.drawPath(item.path, mPaint);
        } else if (item.shape == Shape.HOLLOW_RECT) {
            canvas.drawRect(Math.min(item.sx, item.ex), Math.min(item.sy, item.ey), Math.max(item.sx, item.ex), Math.max(item.sy, item.ey), mPaint);
        } else {
            canvas.drawCircle(item.sx, item.sy, (float) Math.hypot(item.ex - item.sx, item.ey - item.sy), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = clampX(toX(event.getX())), y = clampY(toY(event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrent = new Item();
                mCurrent.shape = mShape;
                mCurrent.size = mPaintSize / (mFit * mScale);
                mCurrent.sx = mCurrent.ex = x;
                mCurrent.sy = mCurrent.ey = y;
                mCurrent.path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent != null) {
                    mCurrent.ex = x;
                    mCurrent.ey = y;
                    mCurrent.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrent != null) {
                    mItems.add(mCurrent);
                    mCurrent = null;
                    mUndone.clear();
                    changed();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mCurrent = null;
                break;
        }
        invalidate();
        return true;
    }

    private float clampX(float x) {
        return mDrawableOutside ? x : Math.max(0, Math.min(mBitmap.getWidth(), x));
    }

    private float clampY(float y) {
        return mDrawableOutside ? y : Math.max(0, Math.min(mBitmap.getHeight(), y));
    }

    private void changed() {
        if (mModifyListener != null) {
            mModifyListener.onModify(!mItems.isEmpty());
            mModifyListener.canUndo(!mItems.isEmpty());
            mModifyListener.canRedo(!mUndone.isEmpty());
        }
        invalidate();
    }

    public void undo() {
        if (!mItems.isEmpty()) {
            mUndone.add(mItems.remove(mItems.size() - 1));
            changed();
        }
    }

    public void redo() {
        if (!mUndone.isEmpty()) {
            mItems.add(mUndone.remove(mUndone.size() - 1));
            changed();
        }
    }

    /** 把涂鸦画到原图大小的副本上，交给 GraffitiListener.onSaved */
    public void save() {
        Bitmap out = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawItems(new Canvas(out));
        // onSaved always receives null as the eraser bitmap here.
        mListener.onSaved(out, null);
    }

    public void setShape(Shape shape) {
        mShape = shape;
    }

    public void setPaintSize(float size) {
        mPaintSize = size;
    }

    public void setIsDrawableOutside(boolean drawableOutside) {
        mDrawableOutside = drawableOutside;
    }

    public void setModifyListener(ModifyListener listener) {
        mModifyListener = listener;
    }

    public float getScale() {
        return mScale;
    }

    /** 缩放，图上的点 (pivotX, pivotY) 在屏幕上不动 */
    public void setScale(float scale, float pivotX, float pivotY) {
        mTransX += pivotX * mFit * (mScale - scale);
        mTransY += pivotY * mFit * (mScale - scale);
        mScale = scale;
        invalidate();
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    public void setTrans(float transX, float transY) {
        mTransX = transX;
        mTransY = transY;
        invalidate();
    }

    /** 屏幕坐标换成图上的坐标 */
    public float toX(float touchX) {
        return (touchX - mOffX - mTransX) / (mFit * mScale);
    }

    public float toY(float touchY) {
        return (touchY - mOffY - mTransY) / (mFit * mScale);
    }

    /** 回到原始大小并居中 */
    public void centrePic() {
        mScale = 1;
        mTransX = 0;
        mTransY = 0;
        invalidate();
    }
}
