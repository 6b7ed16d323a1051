/*
 * Holds one pie slice. Its value is fixed at construction, and color, optional label characters,
 * legend text and spacing each have a setter that returns this for chaining.
 */
package lecho.lib.hellocharts.model;

import lecho.lib.hellocharts.util.ChartUtils;

/**
 * 饼图的一块；content 是图例里显示的说明文字
 */
public class ArcValue {
    private float value;
    private int color;
    private char[] label;
    private String content;
    private int arcSpacing = 2;

    public ArcValue(float value) {
        // With no color given, the slice gets ChartUtils.COLOR_DEFAULT.
        this(value, ChartUtils.COLOR_DEFAULT);
    }

    public ArcValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public ArcValue(float value, int color, String label) {
        this(value, color);
        // The label string is converted to a char array; a null label stays null.
        this.label = label == null ? null : label.toCharArray();
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public ArcValue setColor(int color) {
        this.color = color;
        return this;
    }

    public char[] getLabel() {
        return label;
    }

    public ArcValue setLabel(char[] label) {
        this.label = label;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ArcValue setContent(String content) {
        this.content = content;
        return this;
    }

    public int getArcSpacing() {
        return arcSpacing;
    }

    public ArcValue setArcSpacing(int arcSpacing) {
        this.arcSpacing = arcSpacing;
        return this;
    }
}
