/*
 * Each onDraw first rebuilds the pixel plotting rectangle from padding and the measured widths of
 * the Y labels, then draws the left, right and bottom axes, and only then clips horizontally and
 * hands over to the subclass's drawData. Data coordinates become pixels through currentViewport
 * and content, which computeX, computeY and unitWidth share with the column and line helpers
 * offered to subclasses. After data changes, onDataChanged has to run to rebuild maximumViewport,
 * reset the shown range and clear the selection. Touches become either horizontal scrolling of
 * currentViewport or a tap that calls pickValue and then callTouchListener.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

/**
 * 带坐标轴的图表基类：可视范围（Viewport）、坐标换算、坐标轴绘制、水平拖动和点选。
 * 子类负责计算最大范围、画数据和判断点中了哪个值。
 */
public abstract class AbstractChartView extends View {
    /**
     * Full extent of the data, rebuilt by onDataChanged; together with currentViewport it bounds
     * scrolling.
     */
    protected Viewport maximumViewport = new Viewport(0, 1, 1, 0);
    /**
     * Range shown now; every conversion divides by its width or height, which onDataChanged and
     * setCurrentViewport widen to at least 1 when not positive.
     */
    protected Viewport currentViewport = new Viewport(0, 1, 1, 0);
    /**
     * Pixel rectangle for plotting, recomputed at the start of each onDraw; taps are picked
     * against the one from the last draw.
     */
    protected final Rect content = new Rect();
    /**
     * Both paints are shared by every drawing step, so each step sets style, color, size or
     * alignment before use instead of relying on earlier state.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Display density factor; constants multiplied by it below are in dp.
     */
    protected float density;
    protected boolean zoomEnabled = true;
    protected ZoomType zoomType = ZoomType.HORIZONTAL_AND_VERTICAL;
    protected boolean valueSelectionEnabled = false;
    protected boolean interactive = true;
    protected boolean containerScrollEnabled = false;
    /**
     * When set, autoStep rounds the Y grid step to a whole number of at least 1.
     */
    protected boolean yShowInteger = false;
    /** 选中的值：first 为柱/线下标，second 为子柱/点下标，-1 表示没有 */
    protected int selectedFirst = -1;
    protected int selectedSecond = -1;
    /**
     * The down position decides tap versus drag; lastX feeds the scroll delta of each move.
     */
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public AbstractChartView(Context context) {
        this(context, null, 0);
    }

    public AbstractChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Density is read once here; textPaint starts at 12 dp and is resized before each axis and
        // label draw.
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(12 * density);
    }

    protected abstract AbstractChartData getChartData();

    /** 按数据算出最大可视范围 */
    protected abstract void calculateMaxViewport(Viewport out);

    protected abstract void drawData(Canvas canvas);

    /** 判断 (x, y) 点中的值，记入 selectedFirst/selectedSecond，返回是否点中 */
    protected abstract boolean pickValue(float x, float y);

    /**
     * Called after each tap, with the selection fields already set for a hit or cleared for a
     * miss.
     */
    protected abstract void callTouchListener();

    protected void onDataChanged() {
        calculateMaxViewport(maximumViewport);
        // Non-positive spans are widened to 1 unit so the conversions never divide by zero; one
        // point at (3, 5) gives left = right = 3 and top = bottom = 5, widened to 3..4 and 5..6.
        if (maximumViewport.height() <= 0) {
            maximumViewport.top = maximumViewport.bottom + 1;
        }
        if (maximumViewport.width() <= 0) {
            maximumViewport.right = maximumViewport.left + 1;
        }
        // The shown range is a copy, so scrolling it never moves maximumViewport.
        currentViewport = new Viewport(maximumViewport);
        // The selection indexes refer to the old data, so they are cleared.
        selectedFirst = -1;
        selectedSecond = -1;
        invalidate();
    }

    public Viewport getMaximumViewport() {
        return maximumViewport;
    }

    /**
     * Copies the argument; unlike onDataChanged, this does not widen spans.
     */
    public void setMaximumViewport(Viewport viewport) {
        maximumViewport = new Viewport(viewport);
        invalidate();
    }

    /**
     * Returns the live object; changing its fields takes effect on the next draw.
     */
    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    /**
     * 设置当前可视范围；animate 在这里不做动画
     */
    public void setCurrentViewport(Viewport viewport, boolean animate) {
        // A null viewport is ignored; otherwise the copy gets any non-positive span widened to 1
        // unit.
        if (viewport != null) {
            currentViewport = new Viewport(viewport);
            if (currentViewport.width() <= 0) currentViewport.right = currentViewport.left + 1;
            if (currentViewport.height() <= 0) currentViewport.top = currentViewport.bottom + 1;
            invalidate();
        }
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public void setZoomType(ZoomType type) {
        zoomType = type;
    }

    public void setValueSelectionEnabled(boolean enabled) {
        valueSelectionEnabled = enabled;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * The flag makes ACTION_DOWN ask the parent view not to intercept the rest of the gesture.
     */
    public void setContainerScrollEnabled(boolean enabled, ContainerScrollType type) {
        containerScrollEnabled = enabled;
    }

    /**
     * Redraws at once because the Y step, the Y labels and their measured widths depend on this
     * flag.
     */
    public void SetYShowInteger(boolean showInteger) {
        yShowInteger = showInteger;
        invalidate();
    }

    /**
     * Linear map: currentViewport.left lands on content.left and currentViewport.right on
     * content.right.
     */
    protected float computeX(float value) {
        return content.left + (value - currentViewport.left) * content.width() / currentViewport.width();
    }

    /**
     * Data y grows upward but screen y grows downward, so bottom maps to content.bottom; bottom 0,
     * top 100 and content 50..250 px put 25 at 250 - 25 * 200 / 100 = 200.
     */
    protected float computeY(float value) {
        return content.bottom - (value - currentViewport.bottom) * content.height() / currentViewport.height();
    }

    /** 数据坐标中一个单位对应的像素宽度 */
    protected float unitWidth() {
        return content.width() / currentViewport.width();
    }

    /**
     * Picks a 1-2-5 step for about four Y intervals: height / 4 is divided by its power of ten and
     * rounded up to 1, 2, 5 or 10 of it; height 70 gives raw 17.5, mag 10, n 1.75 and step 20.
     */
    private float autoStep() {
        float raw = currentViewport.height() / 4;
        if (raw <= 0) return 1;
        float mag = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        float n = raw / mag;
        float step = (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * mag;
        // With yShowInteger, a step of 0.2 becomes 1, so the labels stay whole numbers.
        return yShowInteger ? Math.max(1, Math.round(step)) : step;
    }

    private String yLabel(Axis axis, float value, float step) {
        // Decimals follow the step: 0.25 needs ceil(0.60) = 1 decimal, while steps of 1 or more
        // need none; the axis formatter receives this as its auto digit count.
        int digits = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
        return axis.getFormatter().format(value, digits);
    }

    /**
     * Room beside the plot for an outside Y axis: the wider of the top and bottom labels plus 6
     * dp; inside and absent axes take no room.
     */
    private float yAxisWidth(Axis axis) {
        if (axis == null || axis.isInside()) return 0;
        // The axis text size is set first so measureText matches what drawYAxis will draw.
        textPaint.setTextSize(axis.getTextSize() * density);
        float step = autoStep();
        float w = textPaint.measureText(yLabel(axis, currentViewport.top, step));
        w = Math.max(w, textPaint.measureText(yLabel(axis, currentViewport.bottom, step)));
        return w + 6 * density;
    }

    /**
     * Room left below is 2 text heights for X labels, 3.2 when the X axis has a name, or only 4 dp
     * without an X axis; 1.5 text heights stay free above for the Y axis name.
     */
    private void computeContent(AbstractChartData data) {
        float textH = 12 * density;
        int left = getPaddingLeft() + (int) yAxisWidth(data.getAxisYLeft()) + (int) (4 * density);
        int right = getWidth() - getPaddingRight() - (int) yAxisWidth(data.getAxisYRight()) - (int) (4 * density);
        int top = getPaddingTop() + (int) (textH * 1.5f);
        Axis axisX = data.getAxisXBottom();
        int bottom = getHeight() - getPaddingBottom() - (axisX != null ? (int) (textH * (axisX.getName() != null ? 3.2f : 2)) : (int) (4 * density));
        // Right and bottom stay at least 1 px past left and top, so content never has zero width
        // or height, even in a tiny view.
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AbstractChartData data = getChartData();
        // Nothing is drawn before layout gives a size or while there is no data.
        if (data == null || getWidth() == 0 || getHeight() == 0) return;
        // content must be recomputed first, because the axes and computeX/computeY read it.
        computeContent(data);
        // Axes and grid lines are drawn before the data, so the data paints over them.
        drawYAxis(canvas, data.getAxisYLeft(), true);
        drawYAxis(canvas, data.getAxisYRight(), false);
        drawXAxis(canvas, data.getAxisXBottom());
        canvas.save();
        // The clip is horizontal only: data stays out of the Y label areas, while value labels can
        // still rise into the top margin.
        canvas.clipRect(content.left, 0, content.right, getHeight());
        drawData(canvas);
        canvas.restore();
    }

    private void drawYAxis(Canvas canvas, Axis axis, boolean left) {
        if (axis == null) return;
        textPaint.setTextSize(axis.getTextSize() * density);
        textPaint.setColor(axis.getTextColor());
        // Labels face away from the plot edge: an outside left axis is right-aligned at
        // content.left - 4 dp, an inside left axis left-aligned within it, and the reverse on the
        // right.
        textPaint.setTextAlign(left == axis.isInside() ? Paint.Align.LEFT : Paint.Align.RIGHT);
        paint.setColor(axis.getLineColor());
        paint.setStrokeWidth(1);
        float x = left ? (axis.isInside() ? content.left + 2 * density : content.left - 4 * density)
                : (axis.isInside() ? content.right - 2 * density : content.right + 4 * density);
        float step = autoStep();
        List<AxisValue> values = axis.getValues();
        // Auto ticks start at the first multiple of step at or above bottom; the step / 1000 slack
        // keeps a tick that lands on top despite float error.
        if (values.isEmpty()) {
            for (float v = (float) Math.ceil(currentViewport.bottom / step) * step; v <= currentViewport.top + step / 1000; v += step) {
                drawYValue(canvas, axis, v, yLabel(axis, v, step), x);
            }
        } else {
            for (AxisValue value : values) {
                // Preset values outside the visible range are skipped; a value without its own
                // label falls back to the formatted number.
                if (value.getValue() >= currentViewport.bottom && value.getValue() <= currentViewport.top) {
                    String label = value.getLabel() != null ? new String(value.getLabel()) : yLabel(axis, value.getValue(), step);
                    drawYValue(canvas, axis, value.getValue(), label, x);
                }
            }
        }
        // Only the left axis draws its name, at the left padding just above the plot.
        if (axis.getName() != null && left) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(axis.getName(), getPaddingLeft(), content.top - 6 * density, textPaint);
        }
    }

    private void drawYValue(Canvas canvas, Axis axis, float value, String label, float x) {
        float y = computeY(value);
        if (axis.hasLines()) {
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        // Shifting the baseline down by a third of the text size roughly centres the label on the
        // tick's y.
        canvas.drawText(label, x, y + textPaint.getTextSize() / 3, textPaint);
    }

    private void drawXAxis(Canvas canvas, Axis axis) {
        if (axis == null) return;
        textPaint.setTextSize(axis.getTextSize() * density);
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(axis.getLineColor());
        paint.setStrokeWidth(1);
        // The axis line along content.bottom is drawn whenever this axis exists, whether or not
        // grid lines are on.
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        float y = content.bottom + textPaint.getTextSize() * 1.3f;
        List<AxisValue> values = axis.getValues();
        if (values.isEmpty()) {
            // Auto ticks fall on whole numbers, about six per width; left 0 and right 12 give step
            // 2 and ticks 0, 2, ..., 12.
            float step = Math.max(1, (float) Math.ceil(currentViewport.width() / 6));
            for (float v = (float) Math.ceil(currentViewport.left); v <= currentViewport.right; v += step) {
                float x = computeX(v);
                if (axis.hasLines()) {
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
                canvas.drawText(axis.getFormatter().format(v, 0), x, y, textPaint);
            }
        }
        // Preset values draw only when their x lies within content, with 1 px tolerance for
        // rounding; values without a label are skipped, grid line included.
        for (AxisValue value : values) {
            float x = computeX(value.getValue());
            if (x < content.left - 1 || x > content.right + 1 || value.getLabel() == null) continue;
            String label = new String(value.getLabel());
            if (axis.hasLines()) {
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            canvas.drawText(label, x, y, textPaint);
        }
        if (axis.getName() != null) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // The X axis name sits right-aligned under the tick labels.
            canvas.drawText(axis.getName(), content.right, y + textPaint.getTextSize() * 1.2f, textPaint);
        }
    }

    /**
     * 画数值标签：标签背景用值的颜色（自动）或数据里设定的颜色
     */
    protected void drawValueLabel(Canvas canvas, char[] label, String fallback, float x, float y, int color) {
        // The label's own chars win over the fallback text; with neither, nothing is drawn.
        String text = label != null ? new String(label) : fallback;
        if (text == null || text.length() == 0) return;
        AbstractChartData data = getChartData();
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float w = textPaint.measureText(text) + 8 * density;
        float h = textPaint.getTextSize() + 6 * density;
        // The label box sits 4 dp above y, but is pushed down to the top padding instead of
        // leaving the view.
        float top = Math.max(getPaddingTop(), y - h - 4 * density);
        // With a background the text is white on the value color or the preset color; without one
        // the text itself takes the value color.
        if (data.isValueLabelBackgroundEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(data.isValueLabelBackgroundAuto() ? color : data.getValueLabelBackgroundColor());
            canvas.drawRoundRect(new RectF(x - w / 2, top, x + w / 2, top + h), 4 * density, 4 * density, paint);
            textPaint.setColor(0xFFFFFFFF);
        } else {
            textPaint.setColor(color);
        }
        // The baseline sits 3 dp above the box bottom, raised by half the descent, to keep the
        // text inside the box.
        canvas.drawText(text, x, top + h - 3 * density - textPaint.descent() / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not interactive, touches go to the default View handling and nothing below runs.
        if (!interactive) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on ACTION_DOWN is what makes the view receive the MOVE and UP
                // events that follow.
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                if (containerScrollEnabled && parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once x moves more than 8 dp from the down point, the gesture stays a drag until
                // the next DOWN, even if the finger returns.
                if (Math.abs(event.getX() - downX) > 8 * density) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger left makes lastX minus x positive and scrolls toward
                    // larger x values.
                    scrollBy(lastX - event.getX());
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap needs no drag and less than 8 dp of vertical travel; a vertical swipe that
                // never became a drag is neither a tap nor a scroll.
                if (!dragging && Math.abs(event.getY() - downY) < 8 * density) {
                    // On a hit the listener sees the picked indexes, which are then cleared unless
                    // value selection is enabled, so the highlight stays only in that mode.
                    if (pickValue(event.getX(), event.getY())) {
                        callTouchListener();
                        if (!valueSelectionEnabled) {
                            selectedFirst = -1;
                            selectedSecond = -1;
                        }
                    } else {
                        // A miss clears the selection before the listener runs, so the listener
                        // sees -1 for both.
                        selectedFirst = -1;
                        selectedSecond = -1;
                        callTouchListener();
                    }
                    invalidate();
                    performClick();
                }
                // Interception is handed back to the parent at the end of every gesture, even if
                // this view never blocked it.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * onTouchEvent calls this on each tap, so an ordinary View click listener also fires.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 水平拖动：范围是最大范围与当前范围的并集
     */
    private void scrollBy(float dxPixels) {
        if (content.width() <= 0) return;
        // Pixels become data units through the current scale; a 12 unit range over 600 px makes a
        // 50 px drag move 1 unit.
        float dx = dxPixels * currentViewport.width() / content.width();
        // Using the union lets a viewport that was set wider than, or outside, the maximum still
        // scroll across its own span instead of snapping back.
        float minLeft = Math.min(maximumViewport.left, currentViewport.left);
        float maxRight = Math.max(maximumViewport.right, currentViewport.right);
        float w = currentViewport.width();
        // Left is clamped to minLeft..maxRight - w while the width stays fixed.
        float left = Math.max(minLeft, Math.min(maxRight - w, currentViewport.left + dx));
        currentViewport.left = left;
        currentViewport.right = left + w;
        invalidate();
    }

    /** 值标签的默认文字：整数不带小数 */
    protected static String valueText(float value) {
        // 5.0 gives 5 and 2.5 gives 2.50; Locale.US keeps the decimal mark a dot.
        return value == (long) value ? String.valueOf((long) value) : String.format(java.util.Locale.US, "%.2f", value);
    }

    /**
     * Columns sit at x = 0, 1, ... with half a unit of margin on each side, and the vertical range
     * always includes 0; three columns with values 4 and -2 give left -0.5, right 2.5, top 4,
     * bottom -2, and no columns give zero width, which onDataChanged widens.
     */
    protected void calculateColumnsViewport(ColumnChartData data, Viewport out) {
        List<Column> columns = data.getColumns();
        float top = 0;
        float bottom = 0;
        for (Column column : columns) {
            for (ColumnValue value : column.getValues()) {
                top = Math.max(top, value.getValue());
                bottom = Math.min(bottom, value.getValue());
            }
        }
        out.set(-0.5f, top, columns.size() - 0.5f, bottom);
    }

    /**
     * Bounds every point of every line; with merge false the first point resets out, with merge
     * true the bounds already in out, such as those from calculateColumnsViewport, are kept and
     * extended; with no points, out keeps what it held.
     */
    protected void calculateLinesViewport(LineChartData data, Viewport out, boolean merge) {
        boolean first = !merge;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                if (first) {
                    out.set(p.getX(), p.getY(), p.getX(), p.getY());
                    first = false;
                } else {
                    out.set(Math.min(out.left, p.getX()), Math.max(out.top, p.getY()), Math.max(out.right, p.getX()), Math.min(out.bottom, p.getY()));
                }
            }
        }
    }

    /**
     * Column i is centred at data x = i and takes fillRatio of one unit, split evenly among its
     * count bars with a 1 dp gap when there are several; bars grow from y = 0, or from the bottom
     * edge when the range lies above 0. fillRatio 0.8 at 60 px per unit with 2 values gives 24 px
     * bars, the second starting at the centre.
     */
    private RectF columnRect(ColumnChartData data, int i, int j, int count, ColumnValue value) {
        float colW = unitWidth() * data.getFillRatio();
        float subW = colW / count;
        float l = computeX(i) - colW / 2 + j * subW;
        float base = computeY(Math.max(0, currentViewport.bottom));
        float y = computeY(value.getValue());
        return new RectF(l, Math.min(y, base), l + subW - (count > 1 ? density : 0), Math.max(y, base));
    }

    /**
     * Bars are painted in one pass and labels in a second, so no bar covers a neighbour's label.
     */
    protected void drawColumns(Canvas canvas, ColumnChartData data, int selColumn, int selSub) {
        List<Column> columns = data.getColumns();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < columns.size(); i++) {
            List<ColumnValue> values = columns.get(i).getValues();
            for (int j = 0; j < values.size(); j++) {
                ColumnValue value = values.get(j);
                RectF r = columnRect(data, i, j, values.size(), value);
                paint.setColor(value.getColor());
                canvas.drawRect(r, paint);
            }
        }
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            List<ColumnValue> values = column.getValues();
            for (int j = 0; j < values.size(); j++) {
                boolean selected = i == selColumn && j == selSub;
                // Labels show for every value when hasLabels is on; otherwise, with
                // hasLabelsOnlyForSelected, only for the selected value.
                if (column.hasLabels() || (column.hasLabelsOnlyForSelected() && selected)) {
                    ColumnValue value = values.get(j);
                    RectF r = columnRect(data, i, j, values.size(), value);
                    drawValueLabel(canvas, value.getLabel(), valueText(value.getValue()), r.centerX(), r.top, value.getColor());
                }
            }
        }
    }

    /** 返回点中的柱 {柱下标, 子柱下标}，没点中返回 null */
    protected int[] pickColumn(ColumnChartData data, float x, float y) {
        List<Column> columns = data.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            List<ColumnValue> values = columns.get(i).getValues();
            for (int j = 0; j < values.size(); j++) {
                RectF r = columnRect(data, i, j, values.size(), values.get(j));
                // Only x is tested against the bar, and any y inside the plot counts, so a tap
                // above a short bar still picks it; the first match in column order wins.
                if (x >= r.left && x <= r.right && y >= content.top && y <= content.bottom) {
                    return new int[]{i, j};
                }
            }
        }
        return null;
    }

    protected void drawLines(Canvas canvas, LineChartData data, int selLine, int selPoint) {
        List<Line> lines = data.getLines();
        for (int l = 0; l < lines.size(); l++) {
            Line line = lines.get(l);
            List<PointValue> points = line.getValues();
            // Skipping empty lines also keeps the fill code from reading points.get(0).
            if (points.isEmpty()) continue;
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float x = computeX(points.get(i).getX());
                float y = computeY(points.get(i).getY());
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (line.isCubic()) {
                    float px = computeX(points.get(i - 1).getX());
                    float py = computeY(points.get(i - 1).getY());
                    // Both control points sit at the horizontal midpoint, one at each end's
                    // height, which gives a smooth S-curve with a flat slope at each point.
                    path.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (line.isFilled()) {
                Path fill = new Path(path);
                // The fill closes down to y = 0, or to the bottom edge when the range lies above
                // 0, along the first and last points' x.
                float base = computeY(Math.max(0, currentViewport.bottom));
                fill.lineTo(computeX(points.get(points.size() - 1).getX()), base);
                fill.lineTo(computeX(points.get(0).getX()), base);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                // Keeps the line's RGB and replaces its alpha with 0x40, about a quarter opacity.
                paint.setColor((line.getColor() & 0x00FFFFFF) | 0x40000000);
                canvas.drawPath(fill, paint);
            }
            if (line.hasLines()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * density);
                paint.setColor(line.getColor());
                canvas.drawPath(path, paint);
            }
            for (int i = 0; i < points.size(); i++) {
                PointValue p = points.get(i);
                float x = computeX(p.getX());
                float y = computeY(p.getY());
                boolean selected = l == selLine && i == selPoint;
                // A selected point is drawn even when the line hides its points, at 1.5 times the
                // radius.
                if (line.hasPoints() || selected) {
                    float r = line.getPointRadius() * density * (selected ? 1.5f : 1f);
                    paint.setStyle(Paint.Style.FILL);
                    // A hollow point is a white disk with a 1.5 dp ring in the line color.
                    paint.setColor(line.isSolid() ? line.getColor() : 0xFFFFFFFF);
                    canvas.drawCircle(x, y, r, paint);
                    if (!line.isSolid()) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(1.5f * density);
                        paint.setColor(line.getColor());
                        canvas.drawCircle(x, y, r, paint);
                    }
                }
                // && binds before ||: every point gets a label when hasLabels is on and
                // only-for-selected is off, and the selected point gets one when either flag is
                // on.
                if (line.hasLabels() && !line.hasLabelsOnlyForSelected() || selected && (line.hasLabels() || line.hasLabelsOnlyForSelected())) {
                    drawValueLabel(canvas, p.getLabel(), valueText(p.getY()), x, y - line.getPointRadius() * density, line.getColor());
                }
            }
        }
        // The line stroke left paint in STROKE style, so it is reset to FILL for later users.
        paint.setStyle(Paint.Style.FILL);
    }

    /** 返回最近的点 {线下标, 点下标}（24dp 以内），没有返回 null */
    protected int[] pickPoint(LineChartData data, float x, float y) {
        // Scans all points and keeps the nearest within 24 dp; with <=, a later point at equal
        // distance replaces an earlier one, so the line drawn last, which is on top, wins ties.
        int[] best = null;
        float bestDist = 24 * density;
        List<Line> lines = data.getLines();
        for (int l = 0; l < lines.size(); l++) {
            List<PointValue> points = lines.get(l).getValues();
            for (int i = 0; i < points.size(); i++) {
                float d = (float) Math.hypot(computeX(points.get(i).getX()) - x, computeY(points.get(i).getY()) - y);
                if (d <= bestDist) {
                    bestDist = d;
                    best = new int[]{l, i};
                }
            }
        }
        return best;
    }
}
