/*
 * Draws a horizontal bar in which each RectInfo fills a rectangle from the left edge out to its
 * percent of the view width, in its own color. Entries paint in list order, so later ones cover
 * earlier ones.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dramerio.model.membermanage.bean.RectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 活跃会员占比条：各时间段的占比互相包含，按从大到小的顺序从左端画起，小的盖在大的上面
 */
public class HyPercentView extends View {

    private List<RectInfo> mList = new ArrayList<>();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HyPercentView(Context context) {
        super(context);
    }

    public HyPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<RectInfo> list) {
        this.mList = list;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (RectInfo info : mList) {
            // percent is out of 100. For a view 400 px wide, a percent of 25 gives 400 * 25 / 100
            // = 100, so the rectangle spans x = 0 to 100.
            float w = getWidth() * info.percent / 100f;
            mPaint.setColor(info.color);
            canvas.drawRect(0, 0, w, getHeight(), mPaint);
        }
    }
}
