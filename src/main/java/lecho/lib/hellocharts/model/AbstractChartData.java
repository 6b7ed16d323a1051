/*
 * Serves as the base for chart data types. It holds three optional axes, which stay null until
 * set, and the value-label background settings that subclasses inherit. copyFrom lets a subclass
 * take all of these settings from another instance.
 */
package lecho.lib.hellocharts.model;

import android.graphics.Color;

/**
 * 各类图表数据共有的坐标轴与数值标签设置
 */
public abstract class AbstractChartData {
    private Axis axisXBottom;
    private Axis axisYLeft;
    private Axis axisYRight;
    /**
     * Defaults: the label background is enabled, auto is on, and the color is dark gray.
     */
    private boolean valueLabelBackgroundEnabled = true;
    private boolean valueLabelBackgroundAuto = true;
    private int valueLabelBackgroundColor = Color.DKGRAY;

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYLeft(Axis axisYLeft) {
        this.axisYLeft = axisYLeft;
    }

    public Axis getAxisYRight() {
        return axisYRight;
    }

    public void setAxisYRight(Axis axisYRight) {
        this.axisYRight = axisYRight;
    }

    public boolean isValueLabelBackgroundEnabled() {
        return valueLabelBackgroundEnabled;
    }

    public void setValueLabelBackgroundEnabled(boolean enabled) {
        this.valueLabelBackgroundEnabled = enabled;
    }

    public boolean isValueLabelBackgroundAuto() {
        return valueLabelBackgroundAuto;
    }

    public void setValueLabelBackgroundAuto(boolean auto) {
        this.valueLabelBackgroundAuto = auto;
    }

    public int getValueLabelBackgroundColor() {
        return valueLabelBackgroundColor;
    }

    public void setValueLabelBackgroundColor(int color) {
        this.valueLabelBackgroundColor = color;
    }

    protected void copyFrom(AbstractChartData data) {
        // The Axis references are copied, not the axes themselves, so both objects share and
        // change the same Axis instances afterwards.
        axisXBottom = data.axisXBottom;
        axisYLeft = data.axisYLeft;
        axisYRight = data.axisYRight;
        valueLabelBackgroundEnabled = data.valueLabelBackgroundEnabled;
        valueLabelBackgroundAuto = data.valueLabelBackgroundAuto;
        valueLabelBackgroundColor = data.valueLabelBackgroundColor;
    }
}
