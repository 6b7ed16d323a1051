/*
 * Draws one vertical chart column: a label under it, the numeric value above it, a full-height
 * light track, and a filled part whose height is data as a fraction of MAX. Every position is
 * computed inside draw from the current fields and the view's size. setData is the only way to
 * change the content, and it schedules the redraw itself. A single Paint is reused, and its color
 * is reset before each shape or text.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.utils.DPUtils;

public class ColumnView extends View {

    Context mContext;
    Paint mPaint;

    /**
     * Denominator for the fill ratio; it must be nonzero whenever data is nonzero.
     */
    long MAX = 100;
    long data = 0;

    int corner = 1;
    /**
     * Fill height in dp used when data is 0, and the floor for any smaller computed fill.
     */
    long default_zero = 0;
    int textPadding = 5;
    int textsize = 12;
    int mColor;

    String value = "今日";

    public ColumnView(Context context) {
        super(context);
        mContext = context;
        initPaint();
    }

    public ColumnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initPaint();
    }

    public ColumnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // 第一步 获取下边的文字的宽高，为了得到底部的点位置
        mPaint.setTextSize(DPUtils.dp2px(mContext, textsize));

        mColor = ContextCompat.getColor(mContext, R.color.textcolor333333);
        mPaint.setColor(mColor);

        Rect rectTvBottom = new Rect();
        mPaint.getTextBounds(value, 0, value.length(), rectTvBottom);
        float tvBottomHeight = rectTvBottom.height();
        float tvBottomWidth = rectTvBottom.width();
        // Offset that centres the glyph box on the baseline; the bottom label's baseline is then
        // placed so its box ends at the view's bottom edge.
        float textBaseY = tvBottomHeight / 2 + (Math.abs(mPaint.ascent()) - mPaint.descent()) / 2;
        canvas.drawText(value, (getWidth() - tvBottomWidth) / 2, getHeight() - (tvBottomHeight - textBaseY), mPaint);

        Rect rectTvTop = new Rect();
        String title = data + "";
        mPaint.getTextBounds(title, 0, title.length(), rectTvTop);
        float tvTopHeight = rectTvTop.height();
        float tvTopWidth = rectTvTop.width();

        long tvpading = DPUtils.dp2px(mContext, textPadding);
        // Track height is the view height minus both label heights and three text paddings (two
        // below the bar, one above). E.g. height 300, labels 30 and 30 and padding 10 give 210.
        float heightRectAll = getHeight() - tvBottomHeight - tvpading * 2 - tvTopHeight - tvpading;
        float heightColumn;
        // Zero data skips the ratio and uses the floor height directly.
        if (data == 0) {
            heightColumn = DPUtils.dp2px(mContext, default_zero);
        } else {
            // Float ratio: with track 210, data 30 and MAX 120 the fill is 52.5 px.
            heightColumn = heightRectAll * (data * 1.0f / MAX);
            if (heightColumn < DPUtils.dp2px(mContext, default_zero)) {
                heightColumn = DPUtils.dp2px(mContext, default_zero);
            }
        }

        // Bottom edge shared by the track and the fill, two paddings above the bottom label.
        float y = getHeight() - tvBottomHeight - tvpading * 2;

        mColor = ContextCompat.getColor(mContext, R.color.textcoloreeeeee);
        mPaint.setColor(mColor);

        // The track always spans the full available height; the fill drawn next covers its lower
        // part.
        RectF ovalColumn = new RectF(0, y - heightRectAll, getWidth(), y);
        canvas.drawRoundRect(ovalColumn, DPUtils.dp2px(mContext, corner),DPUtils.dp2px(mContext, corner), mPaint);

        mColor = ContextCompat.getColor(mContext, R.color.textcolor589dd5);
        mPaint.setColor(mColor);

        RectF ovalColumn1 = new RectF(0, y - heightColumn, getWidth(), y);
        canvas.drawRoundRect(ovalColumn1, DPUtils.dp2px(mContext, corner),DPUtils.dp2px(mContext, corner), mPaint);

        mColor = ContextCompat.getColor(mContext, R.color.textcolor666666);
        mPaint.setColor(mColor);

        // Recomputed with the same text size so the value text's box starts at the top edge.
        textBaseY = tvTopHeight / 2 + (Math.abs(mPaint.ascent()) - mPaint.descent()) / 2;

        canvas.drawText(title, (getWidth() - tvTopWidth) / 2, textBaseY, mPaint);
    }

    /**
     * Stores value, scale and bottom label; postInvalidate lets this be called off the UI thread.
     */
    public void setData(long data, long MAX, String value) {
        this.data = data;
        this.MAX = MAX;
        this.value = value;
        postInvalidate();
    }
}
