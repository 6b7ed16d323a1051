/*
 * Holds one value of a column with its color and an optional label. Value and color are required
 * at construction, and every setter returns this.
 */
package lecho.lib.hellocharts.model;

public class ColumnValue {
    private float value;
    private int color;
    private char[] label;

    public ColumnValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public ColumnValue setValue(float value) {
        this.value = value;
        return this;
    }

    public int getColor() {
        return color;
    }

    public ColumnValue setColor(int color) {
        this.color = color;
        return this;
    }

    public char[] getLabel() {
        return label;
    }

    public ColumnValue setLabel(char[] label) {
        this.label = label;
        return this;
    }
}
