/*
 * Custom view that draws grouped bars with lines over them and reports taps and drags. setData
 * supplies bar groups, line series and x labels. onDraw draws the legend, then bars scaled to the
 * largest bar value, then lines scaled between their own minimum and maximum. An up event's x
 * picks a group, which is marked selected and passed to the listeners, and a horizontal drag
 * beyond one text size calls the move listener. While loading is set only the legend is drawn, and
 * setData clears the flag.
 */
package com.dramerio.model.passengeranalyzer.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状加折线图：每组 barNum 根柱（左轴），折线按自己的最大最小值画（右轴，如温度）；
 * 点一组时回调所选下标和柱顶位置，拖动时回调 onMove
 */
public class BarLineChart extends View {
    public static final int barColor = Color.parseColor("#589dd5");
    public static final int lineColor1 = Color.parseColor("#f76360");
    public static final int lineColor2 = Color.parseColor("#f1b447");

    /**
     * Limits how many bars per group are drawn and splits the bar area width; values below 1 count
     * as 1 for the width.
     */
    private int barNum = 1;
    private boolean loading;
    /**
     * Legend order: the first name uses barColor, the second lineColor and any later ones
     * lineColor2.
     */
    private String[] names = new String[0];
    private boolean baseLineAndText;
    private int lineColor = lineColor1;
    private List<List<BarBean>> columnData = new ArrayList<>();
    private List<List<BarBean>> lineData = new ArrayList<>();
    private List<String> xLabels = new ArrayList<>();
    /**
     * -1 means no group is selected; setData resets it to this.
     */
    private int selectedIndex = -1;
    private OnSelectListener onSelectListener;
    private BarClickLis barClickLis;
    private BarMoveLis barMoveLis;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * x of the last down event, used to measure drag distance.
     */
    private float mDownX;

    public BarLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The default height is 220 dp in pixels, so 660 px at density 3.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (220 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, height);
    }

    public void setBarNum(int barNum) {
        this.barNum = barNum;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    /**
     * 图例：柱的名称，然后依次为各条折线的名称
     */
    public void setName(String... names) {
        // Does not redraw; the names show on the next draw.
        this.names = names;
    }

    public void setBaseLineAndText(boolean baseLineAndText) {
        this.baseLineAndText = baseLineAndText;
    }

    /**
     * 第一条折线的颜色，第二条固定为 lineColor2
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setData(List<List<BarBean>> columnData, List<List<BarBean>> lineData, List<String> xLabels) {
        this.columnData = columnData;
        this.lineData = lineData;
        this.xLabels = xLabels;
        // New data clears the selection and the loading flag, then redraws.
        selectedIndex = -1;
        loading = false;
        invalidate();
    }

    private float textSize() {
        // 11 dp in pixels; the legend band, the label band and the drag threshold all derive from
        // it.
        return 11 * getResources().getDisplayMetrics().density;
    }

    private float top() {
        // Leaves 2.5 text heights at the top for the legend: 33 px text gives 82.5 px.
        return textSize() * 2.5f;
    }

    private float bottom() {
        // Reserves two text heights below the bars for the x labels when the base line is on.
        return getHeight() - (baseLineAndText ? textSize() * 2 : 0);
    }

    private float groupWidth() {
        // Each group gets an equal slice of the full width; with no data this is 0, which the
        // touch code checks before dividing.
        return columnData.isEmpty() ? 0 : getWidth() / (float) columnData.size();
    }

    private int maxOf(List<List<BarBean>> data) {
        // Starting at 0 means the result is never negative.
        int max = 0;
        for (List<BarBean> group : data) {
            for (BarBean bean : group) {
                max = Math.max(max, bean.getNum());
            }
        }
        return max;
    }

    private int minOf(List<List<BarBean>> data) {
        int min = Integer.MAX_VALUE;
        for (List<BarBean> group : data) {
            for (BarBean bean : group) {
                min = Math.min(min, bean.getNum());
            }
        }
        // Empty data gives 0 instead of MAX_VALUE.
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    private float barTop(int index) {
        // At least 1, so all-zero bars do not divide by zero.
        int max = Math.max(1, maxOf(columnData));
        int value = 0;
        for (BarBean bean : columnData.get(index)) {
            value = Math.max(value, bean.getNum());
        }
        // Uses the group's tallest bar with onDraw's scaling: with top 80, bottom 500, max 200 and
        // value 100, the top is at 500 − 420 × 100 / 200 = 290.
        return bottom() - (bottom() - top()) * value / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setTextSize(textSize());
        mPaint.setTextAlign(Paint.Align.LEFT);
        float x = 0;
        for (int i = 0; i < names.length; i++) {
            mPaint.setColor(i == 0 ? barColor : (i == 1 ? lineColor : lineColor2));
            canvas.drawText(names[i], x, textSize(), mPaint);
            x += mPaint.measureText(names[i]) + textSize();
        }
        // The legend above is drawn even while loading or with no data.
        if (loading || columnData.isEmpty()) {
            return;
        }
        float groupWidth = groupWidth();
        // Bars fill the middle half of each group, split evenly: a 100 px group with 2 bars gives
        // 25 px bars starting 25 px into the group.
        float barWidth = groupWidth * 0.5f / Math.max(1, barNum);
        mPaint.setTextAlign(Paint.Align.CENTER);
        int max = Math.max(1, maxOf(columnData));
        for (int i = 0; i < columnData.size(); i++) {
            float left = groupWidth * i + groupWidth * 0.25f;
            List<BarBean> group = columnData.get(i);
            for (int j = 0; j < group.size() && j < barNum; j++) {
                BarBean bean = group.get(j);
                // Bar heights share one scale, the largest value in all groups, so bars can be
                // compared across groups.
                float barTop = bottom() - (bottom() - top()) * bean.getNum() / max;
                // The selected group is drawn in a darker shade.
                mPaint.setColor(i == selectedIndex ? Color.parseColor("#2f6fa8") : barColor);
                canvas.drawRect(left + barWidth * j, barTop, left + barWidth * (j + 1), bottom(), mPaint);
                if (bean.getBit() != null) {
                    // Centers the bitmap over the bar and rests its bottom on the bar's top.
                    canvas.drawBitmap(bean.getBit(), left + barWidth * j + (barWidth - bean.getBit().getWidth()) / 2, barTop - bean.getBit().getHeight(), null);
                }
            }
            // Labels beyond the number of groups are ignored, and groups without a label stay
            // unlabeled.
            if (baseLineAndText && i < xLabels.size()) {
                mPaint.setColor(Color.parseColor("#666666"));
                canvas.drawText(xLabels.get(i), groupWidth * (i + 0.5f), bottom() + textSize() * 1.5f, mPaint);
            }
        }
        if (baseLineAndText) {
            mPaint.setColor(Color.parseColor("#cccccc"));
            canvas.drawLine(0, bottom(), getWidth(), bottom(), mPaint);
        }
        int lineMax = maxOf(lineData);
        int lineMin = minOf(lineData);
        // At least 1, so a flat line whose values are all equal does not divide by zero; it then
        // sits at 10% of the band.
        int range = Math.max(1, lineMax - lineMin);
        mPaint.setStrokeWidth(3);
        for (int l = 0; l < lineData.size(); l++) {
            mPaint.setColor(l == 0 ? lineColor : lineColor2);
            List<BarBean> line = lineData.get(l);
            float lastX = 0, lastY = 0;
            for (int i = 0; i < line.size(); i++) {
                // Points sit at group centers, so the i-th value lines up with the i-th bar group.
                float px = groupWidth * (i + 0.5f);
                // Line values map between 10% and 90% of the band's height: with min 10, max 30
                // and value 20, the point is at 0.1 + 0.8 × 10 / 20 = 50%.
                float py = bottom() - (bottom() - top()) * (0.1f + 0.8f * (line.get(i).getNum() - lineMin) / range);
                canvas.drawCircle(px, py, 4, mPaint);
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, px, py, mPaint);
                }
                lastX = px;
                lastY = py;
            }
        }
        // Resets the stroke width so later drawing starts from 0 again.
        mPaint.setStrokeWidth(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move counts as a drag once x is more than one text size from the down point,
                // and every later move event calls the listener again.
                if (Math.abs(event.getX() - mDownX) > textSize() && barMoveLis != null) {
                    barMoveLis.onMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (groupWidth() > 0) {
                    // The group under the up point; an x past the last group fails the bounds
                    // check and is ignored.
                    int index = (int) (event.getX() / groupWidth());
                    if (index >= 0 && index < columnData.size()) {
                        selectIndex(index);
                    }
                }
                break;
        }
        // Returning true keeps move and up events coming after the down event.
        return true;
    }

    /**
     * 选中第 index 组：重绘并通知两个监听
     */
    private void selectIndex(int index) {
        selectedIndex = index;
        invalidate();
        // barClickLis is called before onSelectListener.
        if (barClickLis != null) {
            // The point is the group's center x and the top of its tallest bar.
            barClickLis.onSelect(new PointF(groupWidth() * (index + 0.5f), barTop(index)), index);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelect(index);
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setBarClickLis(BarClickLis barClickLis) {
        this.barClickLis = barClickLis;
    }

    public void setBarMoveLis(BarMoveLis barMoveLis) {
        this.barMoveLis = barMoveLis;
    }

    public interface OnSelectListener {
        void onSelect(int index);
    }

    public interface BarClickLis {
        void onSelect(PointF point, int selectedIndex);
    }

    public interface BarMoveLis {
        void onMove();
    }
}
