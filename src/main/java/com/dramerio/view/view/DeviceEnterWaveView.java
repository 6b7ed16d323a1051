/*
 * Fills a pie slice that grows clockwise from 12 o'clock. setSweepAngle fixes the step size, and
 * each updateArc call adds one step and redraws.
 */
package com.dramerio.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DeviceEnterWaveView extends View {

    private Paint mPaint;
    private float mSweepAngle;
    private float mSingleAngle;

    public DeviceEnterWaveView(Context context) {
        this(context, null);
    }

    public DeviceEnterWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceEnterWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#f3e784"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), -90, mSweepAngle, true, mPaint);
    }

    /**
     * The step is 90000 / speed in long division. Speed 1000 gives 90 degrees, so four updates
     * reach 360; speed 7000 gives 12, which takes 30. Speed must be non-zero.
     */
    public void setSweepAngle(long speed) {
        long ca = speed;

        mSingleAngle = (1000 * 90) / ca;
    }

    /**
     * Passing true empties the slice. Returns whether a full circle is reached, and the sweep may
     * go past 360.
     */
    public boolean updateArc(boolean isClean) {
        mSweepAngle = isClean ? 0 : mSweepAngle + mSingleAngle;
        invalidate();
        return (mSweepAngle >= 360);
    }
}
