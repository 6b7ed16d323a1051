/*
 * Fixed x and y data coordinates of one point plus an optional, replaceable label.
 */
package lecho.lib.hellocharts.model;

public class PointValue {
    private float x;
    private float y;
    private char[] label;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public char[] getLabel() {
        return label;
    }

    /**
     * Returns this for chaining; the array is stored as given.
     */
    public PointValue setLabel(char[] label) {
        this.label = label;
        return this;
    }
}
