/*
 * Describes one line series: its points plus drawing options with chainable setters. The point
 * list is never null and has no setter, so points are added through getValues.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.util.ChartUtils;

public class Line {
    private List<PointValue> values = new ArrayList<PointValue>();
    /**
     * Defaults: blue, not cubic, unfilled, no labels, with lines and points drawn at radius 4.
     */
    private int color = ChartUtils.COLOR_BLUE;
    private boolean cubic = false;
    private boolean filled = false;
    private boolean hasLabels = false;
    private boolean hasLabelsOnlyForSelected = false;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private int pointRadius = 4;
    /** 实心点；为 false 时点画成空心圆 */
    private boolean solid = true;

    public Line(List<PointValue> values) {
        if (values != null) {
            // A supplied list is stored without copying, so later edits by the caller change this
            // line.
            this.values = values;
        }
    }

    public List<PointValue> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public boolean isCubic() {
        return cubic;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public Line setHasLabelsOnlyForSelected(boolean only) {
        this.hasLabelsOnlyForSelected = only;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public boolean isSolid() {
        return solid;
    }

    public Line setSolid(boolean solid) {
        this.solid = solid;
        return this;
    }
}
