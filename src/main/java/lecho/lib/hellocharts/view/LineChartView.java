/*
 * Line chart view that hands a LineChartData to the inherited viewport, drawing and point-picking
 * helpers. pickValue stores the line and point index of the touched point, plus the touch
 * position, in fields. callTouchListener later reads those fields to report the hit, with its
 * PointValue, or a miss to an optional listener.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

/**
 * 折线图
 */
public class LineChartView extends AbstractChartView {
    /**
     * Never null: setLineChartData swaps null for empty data.
     */
    private LineChartData data = new LineChartData();
    private LineChartOnValueTouchListener onValueTouchListener;
    /**
     * Touch position from the last pickValue call, passed back to the listener unchanged.
     */
    private float touchX;
    private float touchY;

    public interface LineChartOnValueTouchListener {
        void onValueTouched(int lineIndex, int pointIndex, PointValue value, float x, float y);

        void onNothingTouched();
    }

    public LineChartView(Context context) {
        super(context);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineChartData getLineChartData() {
        return data;
    }

    public void setLineChartData(LineChartData data) {
        this.data = data == null ? new LineChartData() : data;
        onDataChanged();
    }

    public void setOnValueTouchListener(LineChartOnValueTouchListener listener) {
        onValueTouchListener = listener;
    }

    @Override
    protected AbstractChartData getChartData() {
        return data;
    }

    @Override
    protected void calculateMaxViewport(Viewport out) {
        // out is reset to an all-zero rectangle before calculateLinesViewport runs with false. The
        // combo view instead passes true after its column pass has already filled out.
        out.set(0, 0, 0, 0);
        calculateLinesViewport(data, out, false);
    }

    @Override
    protected void drawData(Canvas canvas) {
        drawLines(canvas, data, selectedFirst, selectedSecond);
    }

    @Override
    protected boolean pickValue(float x, float y) {
        // pickPoint gives null on a miss or a pair {line index, point index}. A miss leaves -1 in
        // both selection fields.
        int[] hit = pickPoint(data, x, y);
        selectedFirst = hit == null ? -1 : hit[0];
        selectedSecond = hit == null ? -1 : hit[1];
        touchX = x;
        touchY = y;
        return hit != null;
    }

    @Override
    protected void callTouchListener() {
        if (onValueTouchListener == null) return;
        // selectedFirst and selectedSecond are always set together, so testing the first is
        // enough. The point is looked up in the current data by both indices.
        if (selectedFirst >= 0) {
            onValueTouchListener.onValueTouched(selectedFirst, selectedSecond,
                    data.getLines().get(selectedFirst).getValues().get(selectedSecond), touchX, touchY);
        } else {
            onValueTouchListener.onNothingTouched();
        }
    }
}
