/*
 * Pie chart drawn directly on a plain View, without the chart base class. Each wedge's sweep is
 * its value's share of the sum of nonnegative values times 360, laid out clockwise from 12
 * o'clock. onDraw and arcAt compute the same sweeps from the same data, so the wedge a touch lands
 * in matches the one drawn. computeOval sets the square bounds both use, and onTouchEvent
 * recomputes it before hit-testing. A finished tap reports the wedge index, or nothing, to the
 * listener and, when selection is on, enlarges that wedge on the next draw.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.model.ArcValue;
import lecho.lib.hellocharts.model.PieChartData;

/**
 * 饼图（可带中心圆和两行中心文字），从 12 点方向顺时针排列
 */
public class PieChartView extends View {
    private PieChartData data = new PieChartData();
    private PieChartOnValueTouchListener onValueTouchListener;
    /**
     * One paint shared by every wedge, outline and text, so each draw step sets the style, color
     * and size it needs.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Square bounds of the pie, rewritten by computeOval before each draw and each tap.
     */
    private final RectF oval = new RectF();
    private float circleFillRatio = 1f;
    private boolean valueSelectionEnabled = false;
    private boolean rotationEnabled = true;
    private boolean containerScrollEnabled = false;
    /**
     * Pixels per dp, used for the 4 dp selection growth and the 12 dp label text.
     */
    private float density;
    /**
     * Index of the enlarged wedge, or -1 for none.
     */
    private int selectedArc = -1;

    public interface PieChartOnValueTouchListener {
        void onValueTouched(int arcIndex, ArcValue value);

        void onNothingTouched();
    }

    public PieChartView(Context context) {
        this(context, null, 0);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
    }

    public PieChartData getPieChartData() {
        return data;
    }

    public void setPieChartData(PieChartData data) {
        this.data = data == null ? new PieChartData() : data;
        // The old index may not exist in the new values, so the selection is dropped.
        selectedArc = -1;
        invalidate();
    }

    public void setOnValueTouchListener(PieChartOnValueTouchListener listener) {
        onValueTouchListener = listener;
    }

    public void setCircleFillRatio(float ratio) {
        // Clamped to the range 0 to 1: 1.5 becomes 1 and -0.2 becomes 0.
        circleFillRatio = Math.max(0f, Math.min(1f, ratio));
        invalidate();
    }

    public void setValueSelectionEnabled(boolean enabled) {
        valueSelectionEnabled = enabled;
    }

    /** 在可滚动的父容器里时，点按期间不让父容器拦截 */
    public void setContainerScrollEnabled(boolean enabled, ContainerScrollType type) {
        containerScrollEnabled = enabled;
    }

    /** 这里的饼图不旋转，只记下设置 */
    public void setChartRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    private float total() {
        float sum = 0;
        for (ArcValue value : data.getValues()) {
            // Negative values count as zero here and in every sweep, so they never shrink other
            // wedges.
            sum += Math.max(0, value.getValue());
        }
        return sum;
    }

    private void computeOval() {
        // The side is the smaller content dimension times circleFillRatio. For a 1080x1920 view
        // without padding and a ratio of 1, the side is 1080, the center is (540, 960) and the
        // oval runs from (0, 420) to (1080, 1500).
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) * circleFillRatio;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped before layout, when the oval would be empty.
        if (getWidth() == 0 || getHeight() == 0) return;
        computeOval();
        List<ArcValue> values = data.getValues();
        float sum = total();
        // Canvas angles grow clockwise from 3 o'clock, so -90 starts the first wedge at 12
        // o'clock.
        float start = -90;
        // The sum > 0 check skips all wedges when no value is positive, which keeps the sweep
        // division from dividing by zero.
        for (int i = 0; i < values.size() && sum > 0; i++) {
            ArcValue value = values.get(i);
            // For values 1 and 3 the sum is 4, so the sweeps are 90 and 270 degrees.
            float sweep = Math.max(0, value.getValue()) * 360f / sum;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(value.getColor());
            // A copy, so growing the selected wedge by 4 dp on each side leaves oval intact for
            // the labels and center circle.
            RectF r = new RectF(oval);
            if (i == selectedArc) r.inset(-4 * density, -4 * density);
            canvas.drawArc(r, start, sweep, true, paint);
            // A white outline of the arc-spacing width separates neighboring wedges. It is left
            // out for empty wedges and for a single wedge covering the whole circle.
            if (value.getArcSpacing() > 0 && sweep > 0 && sweep < 360) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(value.getArcSpacing());
                paint.setColor(0xFFFFFFFF);
                canvas.drawArc(r, start, sweep, true, paint);
            }
            // && binds tighter than ||. Every wedge gets a label when labels are on and not
            // limited to the selected one. The selected wedge alone also gets one when either flag
            // is set.
            boolean label = data.hasLabels() && !data.hasLabelsOnlyForSelected() || i == selectedArc && (data.hasLabels() || data.hasLabelsOnlyForSelected());
            if (label && value.getLabel() != null && sweep > 0) {
                double mid = Math.toRadians(start + sweep / 2);
                // Labels sit on the wedge's middle angle, at 1.15 times the radius outside the pie
                // in the wedge color, or at 0.75 times the radius inside in white.
                float radius = oval.width() / 2 * (data.hasLabelsOutside() ? 1.15f : 0.75f);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(data.hasLabelsOutside() ? value.getColor() : 0xFFFFFFFF);
                paint.setTextSize(12 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(new String(value.getLabel()), oval.centerX() + (float) Math.cos(mid) * radius,
                        oval.centerY() + (float) Math.sin(mid) * radius, paint);
            }
            start += sweep;
        }
        if (data.hasCenterCircle()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(data.getCenterCircleColor());
            // The center circle's radius is the pie radius times the center-circle scale, painted
            // over the wedges' centers.
            canvas.drawCircle(oval.centerX(), oval.centerY(), oval.width() / 2 * data.getCenterCircleScale(), paint);
            paint.setTextAlign(Paint.Align.CENTER);
            float y = oval.centerY();
            if (data.getCenterText1() != null) {
                paint.setColor(data.getCenterText1Color());
                paint.setTextSize(data.getCenterText1FontSize() * getResources().getDisplayMetrics().scaledDensity);
                // With no second line, the first is nudged down by a third of its text size to sit
                // near the middle. Otherwise its baseline is the center.
                canvas.drawText(data.getCenterText1(), oval.centerX(), data.getCenterText2() == null ? y + paint.getTextSize() / 3 : y, paint);
                y += paint.getTextSize() * 0.2f;
            }
            if (data.getCenterText2() != null) {
                paint.setColor(data.getCenterText2Color());
                paint.setTextSize(data.getCenterText2FontSize() * getResources().getDisplayMetrics().scaledDensity);
                // The second line's baseline is its own text size below y, where y already
                // includes 0.2 of the first line's size when that line was drawn.
                canvas.drawText(data.getCenterText2(), oval.centerX(), y + paint.getTextSize(), paint);
            }
        }
    }

    /** 按触点角度找到所在的扇形 */
    private int arcAt(float x, float y) {
        float dx = x - oval.centerX();
        float dy = y - oval.centerY();
        // Touches outside the pie radius, or with nothing positive to share, hit nothing. Touches
        // inside the center circle still map to the wedge beneath.
        if (Math.hypot(dx, dy) > oval.width() / 2 || total() <= 0) return -1;
        // Shifts atan2's 3 o'clock zero to 12 o'clock, clockwise. Straight above gives atan2 -90,
        // so the angle is 0. Straight right gives 90, and straight left gives 180 + 90 = 270.
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) + 90;
        // Angles just left of 12 o'clock come out between -90 and 0, so wrapping them gives the 0
        // to 360 range the wedges use.
        if (angle < 0) angle += 360;
        float sum = total();
        float start = 0;
        List<ArcValue> values = data.getValues();
        for (int i = 0; i < values.size(); i++) {
            float sweep = Math.max(0, values.get(i).getValue()) * 360f / sum;
            // The start is inclusive and the end exclusive, so a zero-sweep wedge never matches.
            // An angle past the last wedge's end falls through to -1.
            if (angle >= start && angle < start + sweep) return i;
            start += sweep;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Accepting the down event is what makes the view receive the matching up event. With
        // container scrolling on, the parent is told not to take the gesture over.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (containerScrollEnabled && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        // Only the finished tap is hit-tested. Moves and cancels go to the default handling.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        // Recomputed so the hit test uses the current size even when no draw has happened since
        // the last resize.
        computeOval();
        int arc = arcAt(event.getX(), event.getY());
        // The listener still gets the hit when selection is off; only the enlarged drawing is
        // suppressed.
        selectedArc = valueSelectionEnabled ? arc : -1;
        if (onValueTouchListener != null) {
            if (arc >= 0) {
                onValueTouchListener.onValueTouched(arc, data.getValues().get(arc));
            } else {
                onValueTouchListener.onNothingTouched();
            }
        }
        invalidate();
        // Reports the tap as a click, so click listeners and accessibility see it.
        return performClick();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
