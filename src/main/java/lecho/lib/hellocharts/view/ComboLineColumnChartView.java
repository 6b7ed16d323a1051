/*
 * Column chart with lines drawn over it, backed by a ComboLineColumnChartData that holds one
 * column data set and one line data set. Both sets feed the viewport in turn and are drawn columns
 * first. A touch is matched against line points before columns, and selectedLine records which set
 * the stored index pair belongs to. drawData and callTouchListener use that flag to route the pair
 * to the right set. The listener then gets a column callback, a point callback or
 * onNothingTouched.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

/**
 * 柱状图上叠加折线
 */
public class ComboLineColumnChartView extends AbstractChartView {
    /**
     * Never null: the setter replaces null with empty combo data.
     */
    private ComboLineColumnChartData data = new ComboLineColumnChartData();
    private ComboLineColumnChartOnValueTouchListener onValueTouchListener;
    /** 选中的是折线上的点（否则是柱） */
    private boolean selectedLine;
    private float touchX;
    private float touchY;

    public interface ComboLineColumnChartOnValueTouchListener {
        void onColumnValueTouched(int columnIndex, int subcolumnIndex, ColumnValue value, float x, float y);

        void onPointValueTouched(int lineIndex, int pointIndex, PointValue value, float x, float y);

        void onNothingTouched();
    }

    public ComboLineColumnChartView(Context context) {
        super(context);
    }

    public ComboLineColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComboLineColumnChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ComboLineColumnChartData getComboLineColumnChartData() {
        return data;
    }

    public void setComboLineColumnChartData(ComboLineColumnChartData data) {
        this.data = data == null ? new ComboLineColumnChartData() : data;
        onDataChanged();
    }

    public void setOnValueTouchListener(ComboLineColumnChartOnValueTouchListener listener) {
        onValueTouchListener = listener;
    }

    @Override
    protected AbstractChartData getChartData() {
        return data;
    }

    @Override
    protected void calculateMaxViewport(Viewport out) {
        // The column pass fills out first and the line pass follows with true. LineChartView
        // instead zeroes out and passes false.
        calculateColumnsViewport(data.getColumnChartData(), out);
        calculateLinesViewport(data.getLineChartData(), out, true);
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Only the set named by selectedLine gets the real first index, and the other gets -1.
        // Lines are drawn after the columns, so they appear on top of them.
        drawColumns(canvas, data.getColumnChartData(), selectedLine ? -1 : selectedFirst, selectedSecond);
        drawLines(canvas, data.getLineChartData(), selectedLine ? selectedFirst : -1, selectedSecond);
    }

    @Override
    protected boolean pickValue(float x, float y) {
        // The touch point is stored before picking, so it is kept on a miss as well as a hit.
        touchX = x;
        touchY = y;
        int[] hit = pickPoint(data.getLineChartData(), x, y);
        // Points win over columns: columns are searched only when no point was hit. On a column
        // hit or a total miss the flag stays false.
        selectedLine = hit != null;
        if (hit == null) {
            hit = pickColumn(data.getColumnChartData(), x, y);
        }
        selectedFirst = hit == null ? -1 : hit[0];
        selectedSecond = hit == null ? -1 : hit[1];
        return hit != null;
    }

    @Override
    protected void callTouchListener() {
        if (onValueTouchListener == null) return;
        // The miss check comes before selectedLine. After a miss the flag is false, so testing it
        // first would send the column branch a -1 index.
        if (selectedFirst < 0) {
            onValueTouchListener.onNothingTouched();
        } else if (selectedLine) {
            onValueTouchListener.onPointValueTouched(selectedFirst, selectedSecond,
                    data.getLineChartData().getLines().get(selectedFirst).getValues().get(selectedSecond), touchX, touchY);
        } else {
            onValueTouchListener.onColumnValueTouched(selectedFirst, selectedSecond,
                    data.getColumnChartData().getColumns().get(selectedFirst).getValues().get(selectedSecond), touchX, touchY);
        }
    }
}
