/*
 * Holds one axis position with an optional label. The label is stored as given and may be null,
 * and the setters return this.
 */
package lecho.lib.hellocharts.model;

public class AxisValue {
    private float value;
    private char[] label;

    public AxisValue(float value) {
        this.value = value;
    }

    public AxisValue(float value, char[] label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public AxisValue setValue(float value) {
        this.value = value;
        return this;
    }

    public char[] getLabel() {
        return label;
    }

    public AxisValue setLabel(char[] label) {
        this.label = label;
        return this;
    }
}
