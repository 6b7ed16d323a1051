/*
 * Draws a three-row progress card: a top-left caption, a fixed-height horizontal bar split by a
 * percentage, and a bottom row with one caption at each edge. Callers push content through
 * setProgressBean, which copies the captions and percentages into public fields and requests a
 * redraw. onDraw then lays the rows out top to bottom from a running y offset, with textMargin dp
 * between rows. The measured size already has the padding taken off, while drawing starts at x 0
 * and spans getMeasuredWidth(), so padding is never applied as an inset.
 */
package com.dramerio.model.inspect.view;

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

import com.dramerio.model.thridpart.utils.DPUtils;

public class InspectHomeProgressView extends View {
    public static final int left_percent_bg = Color.parseColor("#ffff860d");
    public static final int right_percent_bg = Color.parseColor("#ffeeeeee");
    public static final int center_left_tv_color = Color.parseColor("#ffffffff");
    public static final int center_right_tv_color = Color.parseColor("#ffff860d");
    public static final int top_tv_color = Color.parseColor("#ff666666");
    public static final int down_tv_color = Color.parseColor("#ff333333");
    /**
     * onMeasure stores the padding-reduced size here, and onDraw reads the same width back through
     * getMeasuredWidth().
     */
    private int mHeight;
    private int mWidth;//View的最终宽高
    public String topLeftInfo = "label";
    public String downleftInfo = "label";
    public String downRightInfo = "label";
    /**
     * Both percentages are on a 0-100 scale. leftPercent sets the width of the orange segment and
     * its label, while rigtPercent only takes part in the both-zero check that picks the plain
     * gray bar.
     */
    public float leftPercent = 0;
    public float rigtPercent = 0;
    private final int defalut_gray_line_bg = Color.parseColor("#ffeeeeee");
    public final int texttopsize = 12;
    public final int textcentersize = 10;
    public final int textbottomsize = 10;
    public final int defaultHeight = 80;
    public final int defaultRectHeight = 20;
    public final int textMargin = 10;//文字以及间隔之间的距离都是10
    private Paint mPaint;//绘制中各个部分共用一个画笔，每次绘制前设置颜色

    public InspectHomeProgressView(Context context) {
        this(context, null);
    }

    public InspectHomeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setStyle(Paint.Style.FILL);//实心
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both axes follow one rule: an EXACTLY spec is used minus padding, and any other mode
        // falls back to the full screen width or to 80 dp of height.
        int mode;
        int value;
        mode = MeasureSpec.getMode(widthMeasureSpec);
        value = MeasureSpec.getSize(widthMeasureSpec);//包含内边距
        if (mode == MeasureSpec.EXACTLY) {
            mWidth = value - getPaddingLeft() - getPaddingRight();
        } else {
            // A non-exact width ignores any AT_MOST limit from the parent, e.g. a 1080 px screen
            // with 16 px padding on each side measures 1048.
            mWidth = getScreenWidth(getContext()) - getPaddingLeft() - getPaddingRight();
        }

        mode = MeasureSpec.getMode(heightMeasureSpec);
        value = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            mHeight = value - getPaddingTop() - getPaddingBottom();
        } else {
            mHeight = dp2px(getContext(), defaultHeight) - getPaddingTop() - getPaddingBottom();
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
        // nowY is the top of the current row, and each row adds its height plus one margin. The
        // top text starts one margin down, and the bar starts one margin below that text.
        float tvMargin = DPUtils.dp2px(getContext(), textMargin);
        float nowY = tvMargin;
        mPaint.setColor(top_tv_color);
        mPaint.setTextSize(DPUtils.dp2px(getContext(), texttopsize));
        mPaint.setTextAlign(Paint.Align.LEFT);
        Rect rect = new Rect();
        mPaint.getTextBounds(topLeftInfo, 0, topLeftInfo.length(), rect);
        int tvHeight = rect.height();
        // Distance from the row top to the baseline: half the glyph bounds height (integer
        // division) plus half of ascent minus descent. For example, bounds of 30, ascent -28 and
        // descent 7 give 15 + 10.5 = 25.5.
        float textBaseY = tvHeight / 2 + (Math.abs(mPaint.ascent()) - mPaint.descent()) / 2;
        canvas.drawText(topLeftInfo, 0, nowY+textBaseY, mPaint);

        //文字居中显示

        mPaint.setTextSize(DPUtils.dp2px(getContext(), textcentersize));
        nowY = tvHeight + nowY + tvMargin;
        int rectHeight = DPUtils.dp2px(getContext(), defaultRectHeight);
        // The test is an exact zero on both values. Any other pair draws the split bar with a
        // label, which shows "0.0%" when only rigtPercent is non-zero.
        if (leftPercent == 0 && rigtPercent == 0) {
            mPaint.setColor(defalut_gray_line_bg);
            canvas.drawRect(0, nowY, getMeasuredWidth() * 1.0f, nowY + rectHeight, mPaint);
        } else {
            mPaint.setColor(right_percent_bg);
            canvas.drawRect(0, nowY, getMeasuredWidth(), nowY + rectHeight, mPaint);
            mPaint.setColor(left_percent_bg);
            // The width scales with leftPercent, e.g. a 400 px bar at 30 gives 120 px. A value
            // over 100 reaches past the right edge.
            float leftwidth = getMeasuredWidth() * leftPercent * 1.0f / 100.0f;
            canvas.drawRect(0, nowY, leftwidth, nowY + rectHeight, mPaint);

            //左边有占比的地方,右边没有占比的地方

            String label = leftPercent + "%";
            rect = new Rect();
            mPaint.getTextBounds(label, 0, label.length(), rect);
            tvHeight = rect.height();
            // At 50 or more, the label is drawn white at the center of the orange part (400 px at
            // 60 gives x 120). Below 50, it is drawn orange at the center of the gray remainder
            // (at 30: (400-120)/2+120 = 260).
            if (leftPercent >= 50) {
                mPaint.setColor(center_left_tv_color);
                mPaint.setTextSize(DPUtils.dp2px(getContext(), textcentersize));
                mPaint.setTextAlign(Paint.Align.CENTER);
                textBaseY = tvHeight / 2 + (Math.abs(mPaint.ascent()) - mPaint.descent()) / 2;
                // (rectHeight - tvHeight)/2 is integer math that centers the glyph bounds
                // vertically inside the bar before the baseline offset is added.
                canvas.drawText(label, leftwidth / 2.0f, (rectHeight - tvHeight) / 2 + nowY + textBaseY, mPaint);
            } else {
                mPaint.setColor(center_right_tv_color);
                mPaint.setTextSize(DPUtils.dp2px(getContext(), textcentersize));
                mPaint.setTextAlign(Paint.Align.CENTER);
                textBaseY = tvHeight / 2 + (Math.abs(mPaint.ascent()) - mPaint.descent()) / 2;
                canvas.drawText(label, (getMeasuredWidth() - leftwidth) / 2 + leftwidth, (rectHeight - tvHeight) / 2 + nowY + textBaseY, mPaint);
            }
        }
        // Both bottom captions share this y and the bottom text size.
        nowY = rectHeight + nowY + tvMargin;
        mPaint.setColor(down_tv_color);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(DPUtils.dp2px(getContext(), textbottomsize));
        rect = new Rect();
        mPaint.getTextBounds(downleftInfo, 0, downleftInfo.length(), rect);
        tvHeight = rect.height();
        textBaseY = tvHeight / 2 + (Math.abs(mPaint.ascent()) - mPaint.descent()) / 2;
        canvas.drawText(downleftInfo, 0, nowY+textBaseY, mPaint);

        mPaint.setTextAlign(Paint.Align.RIGHT);
        rect = new Rect();
        mPaint.getTextBounds(downRightInfo, 0, downRightInfo.length(), rect);
        tvHeight = rect.height();
        textBaseY = tvHeight / 2 + (Math.abs(mPaint.ascent()) - mPaint.descent()) / 2;
        // With right alignment anchored at the measured width, the end of the caption sits flush
        // with the right edge.
        canvas.drawText(downRightInfo, getMeasuredWidth(), nowY+textBaseY, mPaint);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * dp转px 公式
     *
     * @param context 上下文
     * @param dpVal   dp值
     * @return dp转px 公式
     */
    public static int dp2px(Context context, float dpVal) {
        // applyDimension multiplies by the display density, and the cast truncates, so 10 dp at
        // density 2.75 gives 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * A null bean is ignored and causes no redraw. The captions are assigned before parsing, so a
     * parse failure keeps the new captions but resets both percentages to 0, which gives the gray
     * bar. onDraw calls length() on each caption, so they must be non-null.
     */
    public void setProgressBean(InspectHomeProgressBean bean) {
        if (null != bean) {
            try {
                topLeftInfo = bean.topleftInfo;
                downleftInfo = bean.downleftInfo;
                downRightInfo = bean.downrightInfo;
                // Appending "" turns the field into its string form whatever its type. Text that
                // isn't a number throws into the catch.
                leftPercent = Float.parseFloat(bean.leftPercent + "");
                rigtPercent = Float.parseFloat(bean.rigtPercent + "");
            } catch (Exception e) {
                leftPercent = 0;
                rigtPercent = 0;
                e.printStackTrace();
            }
            invalidate();
        }
    }
}
