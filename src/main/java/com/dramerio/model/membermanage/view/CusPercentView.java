/*
 * Percentage bar: a light background strip across the width inside the margins, a colored fill
 * covering percent of it from the left, and a line of text below in the fill color. onMeasure
 * decides the size. onDraw lays everything out from the measured width and fixed dp values.
 * setCusPercentBean copies the values and color from a bean and redraws.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.dramerio.model.membermanage.bean.CusPercentBean;

public class CusPercentView extends View {

    /**
     *  样式：背景条
     *        渲染部分
     */


    private int mWidth, mHeight;

    public String topLeftInfo = "" ,bottomRightInfo= "";

    public int percent_bg = Color.parseColor("#FF40b2a9");
    public int default_bg = Color.parseColor("#FFeeeeee");


    public final int textsize = 12 ;

    /**
     * Values in dp: default view height, strip thickness and margin.
     */
    public final int defaultHeight = 60 ,defaultRectHeight = 20 ,defaultMargin = 10;

    private Paint mPaint;

    public CusPercentView(Context context) {
        this(context, null);
    }

    public CusPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    //外部输入值
    public long num = 0 ;
    /**
     * Percentage on a 0 to 100 scale, not a fraction.
     */
    public float percent = 0 ;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An exact width is used as given; otherwise the screen width stands in, minus horizontal
        // padding.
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

        float left,top,right,bottom;

        left = dp2px(getContext(), defaultMargin);
        // The strip runs vertically from one margin down to margin plus 20 dp.
        top = dp2px(getContext(), defaultMargin);
        right = getMeasuredWidth() - dp2px(getContext(), defaultMargin);
        bottom = dp2px(getContext(), defaultMargin) + dp2px(getContext(),defaultRectHeight);
        //画背景底部背景
        mPaint.setColor(default_bg);
        canvas.drawRect(left, top, right, bottom, mPaint);

        //画百分比填充
        mPaint.setColor(percent_bg);
        left = dp2px(getContext(), defaultMargin);
        // Fill width is the inner width times percent over 100. E.g. measured width 400 and margin
        // 10 px give an inner width of 380, and percent 25 puts the right edge at 10 + 95 = 105.
        right = left + (getMeasuredWidth() - dp2px(getContext(), defaultMargin) * 2) * percent * 1.0f / 100;
        canvas.drawRect(left, top, right, bottom, mPaint);


        mPaint.setTextSize(dp2px(getContext(), textsize));
        mPaint.setColor(percent_bg);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // The text baseline sits two margins below the strip: 30 + 20 = 50 px at density 1.
        top = bottom + dp2px(getContext(), defaultMargin) * 2;
        canvas.drawText(bottomRightInfo, dp2px(getContext(), defaultMargin), top, mPaint);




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
     * Converts dp to pixels by display density, truncating toward zero.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * A null bean is ignored. Otherwise all fields are replaced, and bgcolor recolors both the
     * fill and the text. invalidate must run on the UI thread.
     */
    public void setCusPercentBean(CusPercentBean bean){
        if(bean != null){
            this.num = bean.personNum;
            this.percent = bean.percent;
            this.topLeftInfo = bean.topLeftInfo;
            this.bottomRightInfo = bean.bottomRightInfo;
            this.percent_bg = bean.bgcolor;
            this.invalidate();
        }
    }
}
