// Stand-in for the player's native video SDK view (com.dramerio.play.base.ScaleSurfaceView), absent
// from the tree: the surface the renderer draws into. It turns touches into the gestures the player
// screens handle: a confirmed single tap, a fling with its direction and length, and pinch scaling
// (reported as Unknown while the fingers move, then ZoomIn or ZoomOut when they lift). With a fixed
// scale each pinch starts again from 1; with digital zoom (setFscale(false)) the scale carries over
// from pinch to pinch until resetScaleConfig().
package com.dramerio.play.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

public class ScaleSurfaceView extends SurfaceView {
    public static final int Unknown = 0;
    public static final int ZoomIn = 1;
    public static final int ZoomOut = 2;

    public enum FlingDirection {
        Left, Right, Up, Bottom
    }

    public interface OnGestureListener {
        void onSingleTapConfirmed();

        void onFling(FlingDirection flingDirection, int step, boolean isScale);

        void onScale(float x, float y, float scale, int type);
    }

    private OnGestureListener mListener;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;
    private boolean mScaledInGesture = false;
    private boolean mFixedScale = true;
    private int mViewPortWidth;
    private int mViewPortHeight;

    public ScaleSurfaceView(Context context) {
        super(context);
        initDetectors(context);
    }

    public ScaleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetectors(context);
    }

    public ScaleSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDetectors(context);
    }

    private void initDetectors(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mListener == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                FlingDirection direction;
                if (Math.abs(dx) >= Math.abs(dy)) {
                    direction = dx < 0 ? FlingDirection.Left : FlingDirection.Right;
                } else {
                    direction = dy < 0 ? FlingDirection.Up : FlingDirection.Bottom;
                }
                mListener.onFling(direction, (int) Math.max(Math.abs(dx), Math.abs(dy)), mScaledInGesture);
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (mFixedScale) {
                    mScale = 1f;
                }
                mScaledInGesture = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mScale *= detector.getScaleFactor();
                if (mListener != null) {
                    mListener.onScale(detector.getFocusX(), detector.getFocusY(), mScale, Unknown);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (mListener != null && mFixedScale && mScale != 1f) {
                    mListener.onScale(detector.getFocusX(), detector.getFocusY(), mScale, mScale > 1f ? ZoomIn : ZoomOut);
                }
            }
        });
    }

    public void setOnTouchDownListener(OnGestureListener listener) {
        mListener = listener;
    }

    public void setFscale(boolean fixedScale) {
        mFixedScale = fixedScale;
        resetScaleConfig();
    }

    public void resetScaleConfig() {
        mScale = 1f;
    }

    /**
     * The video's own size, set for large (over 1024) streams; the plain renderer only keeps it.
     */
    public void setViewPortDimValue(int width, int height) {
        mViewPortWidth = width;
        mViewPortHeight = height;
    }

    /**
     * Sets the size of the buffers the renderer draws, e.g. the screen width and a 16:9 height.
     */
    public void update(Context context, int width, int height) {
        if (width > 0 && height > 0) {
            getHolder().setFixedSize(width, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mScaledInGesture = false;
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
