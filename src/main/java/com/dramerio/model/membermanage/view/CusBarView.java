/*
 * Horizontal bar row: a left label, then a filled bar whose length is value over maxValue of the
 * width left between the labels, then a right label just past the bar's end. onMeasure stores the
 * content width and height in mWidth and mHeight. onDraw uses them for the bar's space and the
 * labels' vertical position. setInfo only stores fields, so new values appear on the next draw.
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

import com.dramerio.model.thridpart.utils.PringLog;

import lecho.lib.hellocharts.util.ChartUtils;

public class CusBarView extends View {

    /**
     *  样式：  0岁： ---此处是进度条---   0人
     */


    private int mWidth, mHeight;

    /**
     * Initial labels, replaced by setInfo.
     */
    public String labelLeft = "0岁:";
    public String labelRight = "0人";

    public int text_color = Color.parseColor("#FF333333");
    public final int textsize = 12 ;

    /**
     * Bar fill color.
     */
    public int percent_bg = ChartUtils.COLOR_CHART1;

    /**
     * Values in dp: default view height, bar thickness, and the gap used beside labels and above
     * the bar.
     */
    public final float defaultHeight = 24.f , defaultRectHeight = 14.f ,defaultMargin = 5.f;

    private Paint mPaint;

    public CusBarView(Context context) {
        this(context, null);
    }

    public CusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    //外部输入值
    public long maxValue = 100 ;
    public long value = 0 ;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An exact width is used as given; otherwise the screen width stands in. Both have the
        // horizontal padding removed.
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize - getPaddingLeft() - getPaddingRight();
        } else {
            mWidth = getScreenWidth(getContext()) - getPaddingLeft() - getPaddingRight();
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize - getPaddingTop() - getPaddingBottom();
        } else {
            mHeight = dp2px(getContext(),defaultHeight) - getPaddingTop() -getPaddingBottom();
        }


        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        mPaint.setColor(text_color);
        mPaint.setTextSize(dp2px(getContext(), textsize));
        mPaint.setTextAlign(Paint.Align.LEFT);

        Rect rect1 = new Rect();
        mPaint.getTextBounds(labelLeft, 0, labelLeft.length(), rect1);
        float tvHeight1 = rect1.height();
        float tvWidth1 = rect1.width();
        // Centres the glyph box on the baseline; adding mHeight/3 places both labels a third of
        // the way down.
        float textBaseY = tvHeight1 / 2 + (Math.abs(mPaint.ascent()) - mPaint.descent()) / 2;
        canvas.drawText(labelLeft, dp2px(getContext(), defaultMargin),mHeight/3+textBaseY,mPaint);

        Rect rect2 = new Rect();
        mPaint.getTextBounds(labelRight,0,labelRight.length(),rect2);
        float tvHeight2 = rect2.height();
        float tvWidth2 = rect2.width();

        // Width left for the bar after removing four margins and both label widths. E.g. width
        // 300, margins 10 px and labels 40 and 30 give 300-20-40-30-20 = 190.
        float allRectWidth = mWidth -dp2px(getContext(), defaultMargin)*2 -tvWidth1 -tvWidth2 -dp2px(getContext(), defaultMargin)*2;
        mPaint.setColor(percent_bg);
        // A zero maxValue draws no bar. Value 50 of 100 with 190 px available gives a 95 px bar. A
        // value above maxValue makes the bar longer than its space and pushes the right label
        // further right.
        float rectWidth = maxValue == 0 ? 0 : ((value*1.0f/maxValue*allRectWidth)*1.0f);
        // The bar starts one margin after the left label: 10+40+10 = 60 in the example.
        float nowX = dp2px(getContext(), defaultMargin)+tvWidth1+dp2px(getContext(), defaultMargin);

        // The bar spans vertically from one margin to margin plus bar thickness, 5 dp to 19 dp.
        canvas.drawRect(nowX,dp2px(getContext(), defaultMargin),
                rectWidth+nowX,dp2px(getContext(), defaultMargin + defaultRectHeight),mPaint);
                PringLog.print("libin","mWidth="+mWidth);
        // The right label follows the bar end plus one margin: 60+95+10 = 165 in the example.
        nowX = rectWidth+nowX
                    + dp2px(getContext(), defaultMargin);
        mPaint.setColor(text_color);
        canvas.drawText(labelRight, nowX, mHeight/3 + textBaseY,mPaint);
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
     * Converts dp to pixels by display density, truncating: 5 dp at density 2.75 gives 13.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setInfo( String leftInfo , String rightInfo ,long maxValue ,long value){
        this.labelLeft = leftInfo;
        this.labelRight = rightInfo;
        this.value = value;
        this.maxValue = maxValue;

    }

}
