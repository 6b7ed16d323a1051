/*
 * Draws one row of two labels with a two-colour horizontal bar under it. The left label sits at
 * the left margin and the right label is right-aligned at the right margin. The bar is split at
 * leftPercent of the width between the margins. setCusProgressBean loads labels and percentages
 * from a bean, raises small non-zero shares to 2% and calls invalidate, so onDraw repaints from
 * the public fields. onMeasure stores mWidth and mHeight, which onDraw then reads. When both
 * percentages are zero, one gray bar is drawn instead of the split.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.dramerio.model.membermanage.bean.CusProgressBean;

public class CusPercentView2 extends View {

    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    public String leftInfo = "导购绑定";
    public String rightInfo = "还需绑定人数";
    public float leftPercent = 0.0f;
    public float rigtPercent = 0.0f;
    private final int defalut_gray_line_bg = Color.parseColor("#fff0f0f0");
    public int left_percent_bg = Color.parseColor("#ff589dda");
    public int right_percent_bg = Color.parseColor("#fff76360");
    public int left_tv_color = Color.parseColor("#ff589dda");
    public int right_tv_color = Color.parseColor("#fff76360");

    /**
     * Only stores the four colours and does not call invalidate, so they appear on the next
     * redraw.
     */
    public void setColor(int bgleft, int bgRight, int tvleft, int tvRigt) {
        left_percent_bg = bgleft;
        right_percent_bg = bgRight;
        left_tv_color = tvleft;
        right_tv_color = tvRigt;
    }

    /**
     * These sizes are in dp and are turned into pixels through dp2px at draw time.
     */
    public final int lefttextsize = 15;
    public final int righttextsize = 12;
    public final int defaultHeight = 40;
    public final int defaultRectHeight = 10;


    public CusPercentView2(Context context) {
        this(context, null);
    }

    public CusPercentView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int padding_left = getPaddingLeft();
        int padding_right = getPaddingRight();
        // Only EXACTLY uses the spec size; the other modes start from the full screen width, and
        // both cases then subtract the horizontal padding.
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize - padding_left - padding_right;
        } else {
            mWidth = CusPercentView2.getScreenWidth(getContext()) - padding_left - padding_right;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else {
            // Falls back to 40dp, for example 120px at density 3.0.
            mHeight = dp2px(getContext(), defaultHeight);
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float marginleft = dp2px(getContext(), 10);
        float zeroPx = dp2px(getContext(), 0);
        float rectHeight = dp2px(getContext(), defaultRectHeight);

        Rect rect = new Rect();
        mPaint.setTextSize(dp2px(getContext(), lefttextsize));
        mPaint.getTextBounds(leftInfo, 0, leftInfo.length(), rect);
        int tvHeight = rect.height();

        // The baseline is half the text height plus half of (ascent magnitude minus descent);
        // tvHeight / 2 is integer division. Example: height 31, ascent -33, descent 9 gives 15 +
        // 12 = 27.
        float y = tvHeight / 2 + (Math.abs(mPaint.ascent()) - mPaint.descent()) / 2;
        float nowMarginTop = y;
        mPaint.setColor(left_tv_color);
        mPaint.setTextSize(dp2px(getContext(), lefttextsize));
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(leftInfo, marginleft, nowMarginTop, mPaint);

        mPaint.setColor(right_tv_color);
        mPaint.setTextSize(dp2px(getContext(), righttextsize));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(rightInfo, mWidth - marginleft, nowMarginTop, mPaint);

        // The bar's top edge is placed 10dp below the text baseline.
        nowMarginTop += marginleft;
        // When both shares are zero, only a gray bar across the full inner width is drawn, and the
        // method returns before the coloured segments.
        if (leftPercent == 0 && rigtPercent == 0) {
            mPaint.setColor(defalut_gray_line_bg);
            canvas.drawRect(marginleft, nowMarginTop, 1.0f * (mWidth - marginleft), nowMarginTop + rectHeight, mPaint);
            return;
        }
        mPaint.setColor(left_percent_bg);
        float leftleft = marginleft;
        // Example: mWidth 1080 and a 30px margin (10dp at density 3.0) with leftPercent 40 give 30
        // + 1020 * 0.4 = 438.
        float leftright = leftleft + (mWidth - 2 * marginleft) * leftPercent * 1.0f / 100;
        canvas.drawRect(leftleft, nowMarginTop, leftright, nowMarginTop + rectHeight, mPaint);

        mPaint.setColor(right_percent_bg);
        // The right segment runs from the split point to the right margin, so its length is
        // whatever leftPercent leaves and rigtPercent is not read.
        float rightLeft = leftright;
        float rightright = getMeasuredWidth() - marginleft;
        if (leftPercent == 0)
            rightLeft = marginleft;
        canvas.drawRect(rightLeft, nowMarginTop, rightright, nowMarginTop + rectHeight, mPaint);

    }


    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }


    /**
     * The cast truncates, so 10dp at density 1.5 gives 15 and 3dp at density 1.33 gives 3.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }


    public void setCusProgressBean(CusProgressBean cpb) {
        if (cpb != null) {
            try {
                leftInfo = cpb.leftInfo;
                rightInfo = cpb.rightInfo;
                // The field goes through its string form before parsing, so text that is not a
                // number throws, and the catch resets both shares to zero, which draws the gray
                // bar.
                leftPercent = Float.parseFloat("" + cpb.leftPercent);
                rigtPercent = Float.parseFloat("" + cpb.rigtPercent);
                // a small non-zero share is shown as at least 2%
                if (leftPercent < 2 && leftPercent > 0) {
                    // Example: leftPercent 0.5 becomes 2 and rigtPercent becomes 98, so the thin
                    // segment stays visible.
                    leftPercent = 2;
                    rigtPercent = 100 - leftPercent;
                }
                if (rigtPercent < 2 && rigtPercent > 0) {
                    // Example: rigtPercent 1.2 gives a 98/2 split.
                    leftPercent = 98;
                    rigtPercent = 2;
                }

            } catch (Exception e) {
                leftPercent = 0.0f;
                rigtPercent = 0.0f;
                e.printStackTrace();
            }
            // Runs even after a parse failure; a null bean skips the whole block and leaves the
            // previous state drawn.
            invalidate();
        }
    }
}
