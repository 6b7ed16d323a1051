/*
 * Plain data for one legend cell, read by ChartGridAdapter.
 */
package lecho.lib.hellocharts.model;

public class ChartBean {
    public int color;
    public String content;
    public int drawable_res = 0;
    public String value;
}
