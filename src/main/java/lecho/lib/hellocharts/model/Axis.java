/*
 * Holds the configuration for one chart axis, with chainable setters. values and formatter are
 * never null, because the constructor and setters replace null with an empty list or a new
 * SimpleValueFormatter.
 */
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标轴。没有给定刻度值时由图表按数据范围自动生成刻度
 */
public class Axis {
    private List<AxisValue> values = new ArrayList<AxisValue>();
    private String name;
    /**
     * Defaults: no lines, not inside, dark gray text, light gray lines, text size 12 and four
     * label chars.
     */
    private boolean hasLines = false;
    private boolean inside = false;
    private int textColor = Color.DKGRAY;
    private int lineColor = Color.LTGRAY;
    private int textSize = 12;
    private int maxLabelChars = 4;
    private SimpleValueFormatter formatter = new SimpleValueFormatter();

    public Axis() {
    }

    public Axis(List<AxisValue> values) {
        if (values != null) {
            // The caller's list is kept rather than copied, so later changes to it show up on this
            // axis.
            this.values = values;
        }
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public Axis setValues(List<AxisValue> values) {
        // Passing null resets to a new empty list instead of storing null.
        this.values = values == null ? new ArrayList<AxisValue>() : values;
        return this;
    }

    public String getName() {
        return name;
    }

    public Axis setName(String name) {
        this.name = name;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean isInside() {
        return inside;
    }

    public Axis setInside(boolean inside) {
        this.inside = inside;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getLineColor() {
        return lineColor;
    }

    public Axis setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public Axis setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getMaxLabelChars() {
        return maxLabelChars;
    }

    public Axis setMaxLabelChars(int maxLabelChars) {
        this.maxLabelChars = maxLabelChars;
        return this;
    }

    public SimpleValueFormatter getFormatter() {
        return formatter;
    }

    public Axis setFormatter(SimpleValueFormatter formatter) {
        this.formatter = formatter == null ? new SimpleValueFormatter() : formatter;
        return this;
    }
}
