/*
 * Animates circles that expand and fade from the view's centre. While running, a self-reposting
 * Runnable adds a creation timestamp to mCircles every mSpeed ms. onDraw works out each circle's
 * progress from its age divided by mDuration, drops finished circles, and redraws about every 10
 * ms while any remain. stop cancels the Runnable and removes all circles at once.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹：每隔speed毫秒从中心放出一个圆，duration毫秒内从初始半径扩到最大半径并淡出
 */
public class WaveView extends View {

    private float mInitialRadius;
    /**
     * Fraction of the shorter side used as the final diameter.
     */
    private float mMaxRadiusRate = 0.85f;
    private long mDuration = 2000;
    private int mSpeed = 500;
    private Interpolator mInterpolator = new LinearInterpolator();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each entry is a circle's creation time in ms.
     */
    private final List<Long> mCircles = new ArrayList<>();
    private long mLastCreateTime;
    private boolean mIsRunning;

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                newCircle();
                // Reposts only while running; stop removes any pending post.
                postDelayed(mCreateCircle, mSpeed);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        mMaxRadiusRate = maxRadiusRate;
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            // Runs once immediately, so the first circle appears without waiting mSpeed.
            mCreateCircle.run();
        }
    }

    public void stop() {
        mIsRunning = false;
        removeCallbacks(mCreateCircle);
        mCircles.clear();
        invalidate();
    }

    private void newCircle() {
        long now = System.currentTimeMillis();
        // Skips creating a circle less than mSpeed ms after the last one, for example when start
        // follows stop quickly; the Runnable still reposts itself.
        if (now - mLastCreateTime < mSpeed) {
            return;
        }
        mCircles.add(now);
        mLastCreateTime = now;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 200×300 view with rate 0.85 gives a maximum radius of 85.
        float maxRadius = Math.min(getWidth(), getHeight()) * mMaxRadiusRate / 2f;
        Iterator<Long> it = mCircles.iterator();
        long now = System.currentTimeMillis();
        while (it.hasNext()) {
            // Age over duration: 500 ms into 2000 gives 0.25. Circles that reach 1 are removed.
            float percent = (now - it.next()) * 1f / mDuration;
            if (percent >= 1f) {
                it.remove();
                continue;
            }
            float value = mInterpolator.getInterpolation(percent);
            // The circle fades as it grows: an interpolated value of 0.25 gives alpha 191 and,
            // with initial radius 10 and maximum 85, radius 28.75.
            int alpha = (int) ((1f - value) * 255);
            mPaint.setAlpha(alpha);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    mInitialRadius + (maxRadius - mInitialRadius) * value, mPaint);
        }
        if (!mCircles.isEmpty()) {
            // Keeps redrawing while circles remain; after stop the list is empty, so the loop
            // ends.
            postInvalidateDelayed(10);
        }
    }
}
