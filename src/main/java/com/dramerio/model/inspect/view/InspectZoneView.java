/*
 * Outlines rectangles over an image-sized area, scaling each box from the source image's pixel
 * coordinates to the view's measured size. setDatas stores the boxes, the source image size and a
 * flag, then requests a redraw. onDraw reads that shared state and strokes each box of positive
 * size in one of two colors, chosen by the flag. Without an exact size, the view takes the screen
 * width less 30 dp and a 4:3 height.
 */
package com.dramerio.model.inspect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZndjPicListEntity;
import com.dramerio.model.thridpart.utils.DPUtils;

import java.util.ArrayList;

public class InspectZoneView extends View {
    private int mHeight;
    private int mWidth;
    public final int textsize = 12;
    private Paint mPaint;
    public int defaultHeight = 250;
    /**
     * The view owns this list, which setDatas clears and refills. It is never null, and adding to
     * or removing from the caller's list later doesn't change it.
     */
    ArrayList<InspectZndjPicListEntity.PointXY> datas = new ArrayList<>();
    boolean ishege = false;

    public InspectZoneView(Context context) {
        this(context, null);
    }

    public InspectZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setStyle(Paint.Style.FILL);//实心
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode;
        int value;
        mode = MeasureSpec.getMode(widthMeasureSpec);
        value = MeasureSpec.getSize(widthMeasureSpec);//包含内边距
        if (mode == MeasureSpec.EXACTLY) {
            // Padding is not subtracted in either branch here. The fallback width instead takes 15
            // dp off each side.
            mWidth = value;
        } else {
            mWidth = getScreenWidth(getContext()) - DPUtils.dp2px(getContext(), 15) * 2;//padding 15dp
        }

        mode = MeasureSpec.getMode(heightMeasureSpec);
        value = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            mHeight = value;
        } else {
            // The height is 3/4 of the fallback width, e.g. a 1080 px screen at density 3 gives
            // 1080 - 90 = 990, and 990 / 4 * 3 = 742.5, truncated to 742.
            defaultHeight = (int) (1.0f * (getScreenWidth(getContext()) - DPUtils.dp2px(getContext(), 15) * 2) / 4f * 3);
            mHeight = defaultHeight;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * 每个View都有个Canvas，能让我们绘制东西，我们应先定画笔，也就是Paint，指定其颜色、风格等信息
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A new paint is built on each pass: a 3 px stroke at full opacity.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setStyle(Paint.Style.STROKE);//描边
        mPaint.setStrokeWidth(3);
        mPaint.setAlpha(255);
        if (ishege) {
            mPaint.setColor(Color.parseColor("#00db70"));
        } else {
            mPaint.setColor(Color.parseColor("#fa3d3d"));
        }
        if (datas != null && !datas.isEmpty())
            for (InspectZndjPicListEntity.PointXY bean : datas) {
                if (bean != null) {
                    float x = getFloat(bean.x);
                    float y = getFloat(bean.y);
                    float width = getFloat(bean.width);
                    float height = getFloat(bean.height);
                    // Boxes whose width or height is zero, negative or unparsable are skipped. An
                    // x or y that fails to parse becomes 0 and still draws.
                    if (!(width > 0 && height > 0)) {
                        continue;
                    }
                    // Maps image space to view space, e.g. x 200 in a 1000 px-wide image on a 500
                    // px view lands at 100. The division is in float, so an image size of 0 (the
                    // value before setDatas runs) gives infinite or NaN coordinates instead of
                    // throwing.
                    x = 1.0f * x / imgwidth * mWidth;
                    y = 1.0f * y / imgheight * mHeight;
                    width = 1.0f * width / imgwidth * mWidth;
                    height = 1.0f * height / imgheight * mHeight;
                    canvas.drawRect(x, y, x + width, y + height, mPaint);
                }
            }
    }

    /**
     * Returns 0 for null or non-numeric text, because every exception from parseFloat is
     * swallowed.
     */
    private float getFloat(String val) {
        float result = 0.0f;
        try {
            result = Float.parseFloat(val);
        } catch (Exception e) {

        }
        return result;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * dp转px 公式
     *
     * @param context 上下文
     * @param dpVal   dp值
     * @return dp转px 公式
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * The source image size in pixels, used as the scaling denominators in onDraw.
     */
    int imgheight;
    int imgwidth;

    /**
     * The arguments come height first, then width. A null or empty list still clears the list and
     * redraws, which removes earlier outlines.
     */
    public void setDatas(ArrayList<InspectZndjPicListEntity.PointXY> data, int img_height, int img_width, boolean hege) {
        datas.clear();
        imgheight = img_height;
        imgwidth = img_width;
        ishege = hege;
        if (data != null && data.size() > 0) {
            datas.addAll(data);
        }
        invalidate();
    }
}
