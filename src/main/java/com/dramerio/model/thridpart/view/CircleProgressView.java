/*
 * Draws a ring progress indicator. A full grey ring is drawn first, then a blue arc from 12
 * o'clock clockwise for mProgress/mMaxProgress of the circle, then the whole-number percentage in
 * the centre.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：灰色底圈上按进度画弧，中间显示百分比
 */
public class CircleProgressView extends View {

    private int mMaxProgress = 100;
    private int mProgress = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped to [0, mMaxProgress] using the maximum set at the time of the call.
        mProgress = Math.max(0, Math.min(progress, mMaxProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is 1/20 of the shorter side, at least 4 px. The oval is shrunk by one stroke
        // so the line stays inside the view: a 200×200 view gives a stroke of 10 and an oval from
        // 5 to 195.
        float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 20f);
        float size = Math.min(getWidth(), getHeight()) - stroke;
        mOval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
        canvas.drawArc(mOval, -90, 360, false, mPaint);
        mPaint.setColor(Color.rgb(0x4a, 0x9b, 0xf5));
        // A zero or negative maximum draws no arc instead of dividing by zero.
        canvas.drawArc(mOval, -90, mMaxProgress <= 0 ? 0 : 360f * mProgress / mMaxProgress, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 5);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Integer division truncates: 2 of 3 gives 66%.
        int percent = mMaxProgress <= 0 ? 0 : mProgress * 100 / mMaxProgress;
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
