/*
 * Draws a horizontal two-colour bar whose split point comes from a percentage pair. setCusSexBean
 * parses the two percentages, forces a small non-zero share up to 2, and asks for a redraw.
 * onMeasure fixes the drawing height, and onDraw splits the measured width minus a fixed side
 * margin: the left colour covers leftPercent of it and the right colour fills the rest. When both
 * percentages are zero, a single gray bar is drawn instead.
 */
package com.dramerio.model.event.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.dramerio.model.event.bean.CusSexBean;

import lecho.lib.hellocharts.util.ChartUtils;

public class CusSexViewV2 extends View {

    private int mHeight;
    private int mWidth;
    /**
     * Both fields are public, so they can be set directly, but a direct write does not call
     * invalidate.
     */
    public float leftPercent = 0;
    public float rigtPercent = 0;
    private final int defalut_gray_line_bg = Color.parseColor("#ffcccccc");
    /**
     * Height in dp, used when the parent does not give an exact height.
     */
    public final int defaultHeight = 20;
    private final int LEFT_RECT_COLOR = ChartUtils.COLOR_RECT_LEFT;
    private final int RIGHT_RECT_COLOR = ChartUtils.COLOR_RECT_RIGHT;
    private Paint mPaint;

    public CusSexViewV2(Context context) {
        this(context, null);
    }

    public CusSexViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With EXACTLY 400 px and 10 px padding on each side, mWidth is 380; any other mode starts
        // from the full screen width instead.
        if (modeWidth == MeasureSpec.EXACTLY) {
            mWidth = sizeWidth - getPaddingLeft() - getPaddingRight();
        } else {
            mWidth = getScreenWidth(getContext()) - getPaddingLeft() - getPaddingRight();
        }
        int heightWidth = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightWidth == MeasureSpec.EXACTLY) {
            mHeight = heightSize - getPaddingTop() - getPaddingBottom();
        } else {
            // At a density of 2, the 20 dp default becomes 40 px before the padding is subtracted.
            mHeight = dp2px(getContext(),defaultHeight) - getPaddingTop() - getPaddingBottom();
        }
        // The measured size already has the padding removed, so onDraw works with these reduced
        // values.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 30 px margin is in raw pixels, not dp, and is kept on both sides.
        float marginleft = 30;
        float left = marginleft;
        float rectHeight = mHeight;
        float rectWidth = getMeasuredWidth() - 2 * marginleft;
        // Only the exact pair 0 and 0 gives the gray bar; that is also the state after a parse
        // failure.
        if(leftPercent == 0 && rigtPercent == 0){
            mPaint.setColor(defalut_gray_line_bg);
            canvas.drawRect(left, 0, left + rectWidth * 1, rectHeight,
                    mPaint);
        }else{
            mPaint.setColor(LEFT_RECT_COLOR);
            float leftleft = left;
            // Example: measured width 360 gives rectWidth 300, and leftPercent 40 ends the left
            // bar at 30 + 120 = 150.
            float leftright = leftleft + rectWidth * leftPercent * 1/100;
            canvas.drawRect(leftleft, 0, leftright, rectHeight,
                    mPaint);

            mPaint.setColor(RIGHT_RECT_COLOR);
            // The right bar always runs to the right margin, so its width comes from leftPercent
            // alone; rigtPercent is only used in the all-zero test above.
            float rightLeft = leftright ;
            float rightright = getMeasuredWidth() - marginleft;
            // With leftPercent 0, leftright already equals marginleft, so this gives the same
            // start point.
            if(leftPercent == 0)
            {
                rightLeft = marginleft;
            }
            canvas.drawRect(rightLeft, 0, rightright, rectHeight,
                    mPaint);
        }
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * The float result is cast to int, which drops the fraction, so 20 dp at density 1.5 gives 30
     * px.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * A null bean leaves the current values and skips the redraw.
     */
    public void setCusSexBean(final CusSexBean cusSexBean) {
        if (null != cusSexBean) {
            try {
                // Each value is turned into text and parsed back to a float, so any type whose
                // text is numeric is accepted.
                leftPercent = Float.parseFloat(cusSexBean.leftPercent + "");
                rigtPercent = Float.parseFloat(cusSexBean.rigtPercent + "");
                // keep a tiny share visible as at least 2%
                if(leftPercent < 2 && leftPercent > 0){
                    leftPercent = 2;
                    rigtPercent = 98;
                }
                if(rigtPercent < 2 && rigtPercent > 0){
                    leftPercent = 98;
                    rigtPercent = 2;
                }
            } catch (Exception e) {
                leftPercent = 0;
                rigtPercent = 0;
                e.printStackTrace();
            }
            // Runs after both the normal and the failure paths so the bar redraws with the new
            // values.
            invalidate();
        }
    }
}
