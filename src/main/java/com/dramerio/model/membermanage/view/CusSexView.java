/*
 * Draws a stacked layout: the left label at the top, a two-colour bar below it, and the right
 * label right-aligned under the bar. setCusProgressBean copies the labels and percentages from a
 * bean, raises small non-zero shares to 2% and triggers a redraw. onDraw reads those fields and
 * the colour fields. When both percentages are zero, both labels switch to gray text and the bar
 * becomes a single gray strip. Horizontally the content is inset by 20dp, and vertically the
 * label, bar and second label are separated by 10dp gaps.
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

public class CusSexView extends View {

    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    public String leftInfo = "";
    public String rightInfo = "";
    public float leftPercent = 0.0f;
    public float rigtPercent = 0.0f;
    private final int defalut_gray_line_bg = Color.parseColor("#ffcccccc");
    private final int defalut_gray_tv_color = Color.parseColor("#ff999999");
    public int left_percent_bg = Color.parseColor("#ff589dda");
    public int right_percent_bg = Color.parseColor("#fff76360");
    public int left_tv_color = Color.parseColor("#ff589dda");
    public int right_tv_color = Color.parseColor("#fff76360");

    /**
     * A second palette, static and shared by every instance; this class never reads it, so it only
     * matters when a caller passes it to setColor.
     */
    public static int left_percent_bg2 = Color.parseColor("#ff5ac0bb");
    public static int right_percent_bg2 = Color.parseColor("#fff1b447");
    public static int left_tv_color2 = Color.parseColor("#ff5ac0bb");
    public static int right_tv_color2 = Color.parseColor("#fff1b447");

    /**
     * Stores the colours without invalidating, so they appear on the next draw.
     */
    public void setColor(int bgleft,int bgRight,int tvleft,int tvRigt){
        left_percent_bg=bgleft;
        right_percent_bg =bgRight;
        left_tv_color =tvleft;
        right_tv_color = tvRigt;
    }

    public final int textsize = 12;
    /**
     * Default height is 65dp; the two text lines, two 10dp gaps and the 20dp bar should fit inside
     * it.
     */
    public final int defaultHeight = 65;
    public final int defaultRectHeight = 20;
    public final int defaultMargin = 10;

    public CusSexView(Context context) {
        this(context, null);
    }

    public CusSexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Only EXACTLY uses the spec size; the other modes start from the screen width, and both
        // cases then subtract the padding.
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize - getPaddingLeft() - getPaddingRight();
        } else {
            mWidth = CusSexView.getScreenWidth(getContext()) - getPaddingLeft() - getPaddingRight();
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else {
            mHeight = dp2px(getContext(), defaultHeight);
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The horizontal inset is twice defaultMargin, so 20dp, while the vertical gaps use 10dp.
        float marginleft = dp2px(getContext(), defaultMargin * 2);
        float marginTop = dp2px(getContext(), defaultMargin);
        float rectHeight = dp2px(getContext(), defaultRectHeight);
        Rect rect = new Rect();
        // The text size is set before measuring, so the bounds, ascent and descent use 12dp on
        // every draw.
        mPaint.setTextSize(dp2px(getContext(), textsize));
        mPaint.getTextBounds(leftInfo, 0, leftInfo.length(), rect);
        int tvHeight = rect.height();
        // Example: text height 31, ascent -33 and descent 9 give 15 + (33 - 9) / 2 = 27px for the
        // first baseline.
        float y = tvHeight / 2 + (Math.abs(mPaint.ascent()) - mPaint.descent()) / 2;
        float nowMarginTop = y;
        // Gray label text marks the empty state, and it matches the gray bar drawn below.
        if (leftPercent == 0 && rigtPercent == 0) {
            mPaint.setColor(defalut_gray_tv_color);
        }else{
            mPaint.setColor(left_tv_color);
        }
        mPaint.setTextSize(dp2px(getContext(), textsize));
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(leftInfo, marginleft, nowMarginTop, mPaint);


        // The bar's top edge is 10dp below the first baseline.
        nowMarginTop += marginTop;
        if (leftPercent == 0 && rigtPercent == 0) {
            mPaint.setColor(defalut_gray_line_bg);
            canvas.drawRect(marginleft, nowMarginTop, 1.0f * (getMeasuredWidth() - marginleft), nowMarginTop + rectHeight, mPaint);
        } else {
            mPaint.setColor(left_percent_bg);
            float leftleft = marginleft;
            // Example: measured width 1080, margin 60px (20dp at density 3.0) and leftPercent 25
            // give 60 + 960 * 0.25 = 300.
            float leftright = leftleft + (getMeasuredWidth() - 2 * marginleft) * leftPercent * 1.0f / 100;
            canvas.drawRect(leftleft, nowMarginTop, leftright, nowMarginTop + rectHeight, mPaint);

            mPaint.setColor(right_percent_bg);
            float rightLeft = leftright;
            // The right segment always ends at the right margin, so its length is what leftPercent
            // leaves; rigtPercent is not read here.
            float rightright = getMeasuredWidth() - marginleft;
            if (leftPercent == 0)
                rightLeft = marginleft;
            canvas.drawRect(rightLeft, nowMarginTop, rightright, nowMarginTop + rectHeight, mPaint);
        }
        // The second baseline is the bar bottom plus 10dp plus the same offset y used for the
        // first line. Example: 27 + 30 + 60 + 30 + 27 = 174px at density 3.0.
        nowMarginTop = nowMarginTop + rectHeight + marginTop;
        nowMarginTop += y;
        if (leftPercent == 0 && rigtPercent == 0) {
            mPaint.setColor(defalut_gray_tv_color);
        }else{
            mPaint.setColor(right_tv_color);
        }
        // The text size is still 12dp from earlier in this method, so only the alignment changes
        // before the right label is drawn.
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(rightInfo, getMeasuredWidth() - marginleft, nowMarginTop, mPaint);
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
     * The cast truncates toward zero, so fractional pixels are dropped: 12dp at density 1.33 gives
     * 15.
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
                // Both fields pass through their string form; text that is not a number throws,
                // and the catch zeroes both shares, which gives the gray empty state.
                leftPercent = Float.parseFloat("" + cpb.leftPercent);
                rigtPercent = Float.parseFloat("" + cpb.rigtPercent);
                // a small non-zero share is shown as at least 2%
                if (leftPercent < 2 && leftPercent > 0) {
                    // Example: leftPercent 0.8 becomes 2 with rigtPercent 98.
                    leftPercent = 2;
                    rigtPercent = 100 - leftPercent;
                }
                if (rigtPercent< 2 && rigtPercent > 0) {
                    // Example: rigtPercent 0.5 forces a 98/2 split.
                    leftPercent = 98;
                    rigtPercent = 2;
                }

            } catch (Exception e) {
                leftPercent = 0.0f;
                rigtPercent = 0.0f;
                e.printStackTrace();
            }
            // Also runs after a parse failure so the gray state is painted; a null bean leaves the
            // old values on screen.
            invalidate();
        }
    }
}
