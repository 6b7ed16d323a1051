package com.dramerio.model.university.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点指示器，当前页的圆点为白色，其余为半透明。
 */
public class BannerIndicator extends View {

    private int mCount;
    private int mCurrent;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorCount(int count) {
        mCount = count;
        if (mCurrent >= count) {
            mCurrent = 0;
        }
        invalidate();
    }

    public void setCurrentIndicator(int position) {
        mCurrent = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 1) {
            return;
        }
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        float startX = (getWidth() - gap * (mCount - 1)) / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(startX + gap * i, getHeight() / 2f, radius, mPaint);
        }
    }
}
