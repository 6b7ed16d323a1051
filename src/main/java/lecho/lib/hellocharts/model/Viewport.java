/*
 * Plain mutable rectangle in data units; width and height are simple differences, so nothing here
 * stops them going zero or negative if the edges are set that way.
 */
package lecho.lib.hellocharts.model;

/**
 * 图表的可视范围（数据坐标），top 大于 bottom
 */
public class Viewport {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    public Viewport(Viewport v) {
        // A null source leaves all four edges at zero.
        if (v != null) {
            set(v.left, v.top, v.right, v.bottom);
        }
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float width() {
        return right - left;
    }

    public float height() {
        return top - bottom;
    }
}
