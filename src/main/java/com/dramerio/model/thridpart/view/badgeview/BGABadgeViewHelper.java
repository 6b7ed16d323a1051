/*
 * Keeps the badge state for one host view and paints it in the host's top-right corner: a pill
 * with centered text, or a small dot when the text is null or empty. Each setter stores its value
 * and calls postInvalidate on the host; the host's draw override then calls drawBadge, which reads
 * the current fields.
 */
package com.dramerio.model.thridpart.view.badgeview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

/**
 * 在View右上角画徽章：带文字的圆角块，或一个小圆点
 */
public class BGABadgeViewHelper {

    private final View mBadgeable;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBadgeBgColor = Color.RED;
    private int mBadgeTextColor = Color.WHITE;
    private String mBadgeText;
    private boolean mIsShowBadge = false;
    /**
     * Text size is 10sp and padding 3dp, each converted once to pixels with the host's display
     * metrics.
     */
    private final float mTextSize;
    private final float mPadding;

    public BGABadgeViewHelper(View badgeable) {
        mBadgeable = badgeable;
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, badgeable.getResources().getDisplayMetrics());
        mPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, badgeable.getResources().getDisplayMetrics());
    }

    public void setBadgeBgColorInt(int color) {
        mBadgeBgColor = color;
        // postInvalidate lets these setters run off the UI thread; the new value shows on the next
        // draw.
        mBadgeable.postInvalidate();
    }

    public void setBadgeTextColorInt(int color) {
        mBadgeTextColor = color;
        mBadgeable.postInvalidate();
    }

    public void showTextBadge(String badgeText) {
        mBadgeText = badgeText;
        mIsShowBadge = true;
        mBadgeable.postInvalidate();
    }

    public void showCirclePointBadge() {
        // A null text makes drawBadge take its dot branch.
        showTextBadge(null);
    }

    public void hiddenBadge() {
        // The text is kept, so getBadgeText still returns the last value after hiding.
        mIsShowBadge = false;
        mBadgeable.postInvalidate();
    }

    public boolean isShowBadge() {
        return mIsShowBadge;
    }

    public String getBadgeText() {
        return mBadgeText;
    }

    public void drawBadge(Canvas canvas) {
        if (!mIsShowBadge) {
            return;
        }
        // The right and top edges are inset by one padding from the host's bounds.
        float right = mBadgeable.getWidth() - mPadding;
        float top = mPadding;
        mPaint.setColor(mBadgeBgColor);
        if (TextUtils.isEmpty(mBadgeText)) {
            // The dot's radius equals the padding and its center is one more padding inward: at
            // density 2 (padding 6px) on a 100px wide view it is centered at (88, 12).
            canvas.drawCircle(right - mPadding, top + mPadding, mPadding, mPaint);
            return;
        }
        mPaint.setTextSize(mTextSize);
        float textWidth = mPaint.measureText(mBadgeText);
        float height = mTextSize + mPadding * 2;
        // Width is never less than height, so one-digit text gives a round badge and longer text
        // stretches leftward: 10sp at density 2 is 20px, height 32, and text 40px wide gives width
        // 52.
        float width = Math.max(height, textWidth + mPadding * 2);
        RectF rect = new RectF(right - width, top, right, top + height);
        // A corner radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(rect, height / 2, height / 2, mPaint);
        mPaint.setColor(mBadgeTextColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting the mean of ascent and descent moves the baseline
        // down until the glyphs are centered vertically in the rect.
        canvas.drawText(mBadgeText, rect.centerX(), rect.centerY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
