/*
 * Column chart view that plugs a ColumnChartData into the inherited chart hooks. It feeds the data
 * to the inherited viewport and drawing helpers and turns a touch into a column and subcolumn
 * index pair through pickColumn. It then reports that pair, the value stored at it and the touch
 * point to an optional listener. callTouchListener reads the selection and touch point that
 * pickValue stores, so pickValue has to run first.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.Viewport;

/**
 * 柱状图
 */
public class ColumnChartView extends AbstractChartView {
    /**
     * Never null: the setter swaps null for empty data, so the overrides below use it without
     * checks.
     */
    private ColumnChartData data = new ColumnChartData();
    private ColumnChartOnValueTouchListener onValueTouchListener;
    /**
     * Touch point from the last pickValue call, handed back unchanged to the listener.
     */
    private float touchX;
    private float touchY;

    public interface ColumnChartOnValueTouchListener {
        void onValueTouched(int columnIndex, int subcolumnIndex, ColumnValue value, float x, float y);

        void onNothingTouched();
    }

    public ColumnChartView(Context context) {
        super(context);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColumnChartData getColumnChartData() {
        return data;
    }

    public void setColumnChartData(ColumnChartData data) {
        this.data = data == null ? new ColumnChartData() : data;
        onDataChanged();
    }

    public void setOnValueTouchListener(ColumnChartOnValueTouchListener listener) {
        onValueTouchListener = listener;
    }

    @Override
    protected AbstractChartData getChartData() {
        return data;
    }

    @Override
    protected void calculateMaxViewport(Viewport out) {
        calculateColumnsViewport(data, out);
    }

    @Override
    protected void drawData(Canvas canvas) {
        drawColumns(canvas, data, selectedFirst, selectedSecond);
    }

    @Override
    protected boolean pickValue(float x, float y) {
        // pickColumn gives null on a miss or a pair {column index, subcolumn index}. A miss stores
        // -1 in both selection fields, which callTouchListener reads as nothing touched.
        int[] hit = pickColumn(data, x, y);
        selectedFirst = hit == null ? -1 : hit[0];
        selectedSecond = hit == null ? -1 : hit[1];
        touchX = x;
        touchY = y;
        return hit != null;
    }

    @Override
    protected void callTouchListener() {
        if (onValueTouchListener == null) return;
        // Only selectedFirst is tested because pickValue always sets both fields together. The
        // value is looked up in the current data by those two indices.
        if (selectedFirst >= 0) {
            onValueTouchListener.onValueTouched(selectedFirst, selectedSecond,
                    data.getColumns().get(selectedFirst).getValues().get(selectedSecond), touchX, touchY);
        } else {
            onValueTouchListener.onNothingTouched();
        }
    }
}
