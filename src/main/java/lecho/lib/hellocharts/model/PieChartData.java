/*
 * Stores a pie chart's slice list and display options: label flags, an optional center circle with
 * color and scale, and two center text lines, each with its own color and font size. Every option
 * is a plain field behind a getter and setter, stored as given with no range checks; nothing in
 * this class draws.
 */
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieChartData extends AbstractChartData {
    private List<ArcValue> values = new ArrayList<ArcValue>();
    private boolean hasLabels = false;
    private boolean hasLabelsOnlyForSelected = false;
    private boolean hasLabelsOutside = false;
    private boolean hasCenterCircle = false;
    private int centerCircleColor = Color.WHITE;
    private float centerCircleScale = 0.6f;
    /**
     * Null by default, like centerText2, until a setter gives it text.
     */
    private String centerText1;
    private int centerText1Color = Color.BLACK;
    /**
     * Font sizes are plain ints; the setters name the unit sp, and no conversion to pixels happens
     * in this class.
     */
    private int centerText1FontSize = 14;
    private String centerText2;
    private int centerText2Color = Color.GRAY;
    private int centerText2FontSize = 12;

    public PieChartData() {
    }

    public PieChartData(List<ArcValue> values) {
        // A null list is ignored, and values has no setter, so getValues never returns null.
        if (values != null) {
            this.values = values;
        }
    }

    /**
     * Returns the live list, not a copy, so slices added or removed through it change this data
     * directly.
     */
    public List<ArcValue> getValues() {
        return values;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public void setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    /**
     * Stored independently of hasLabels; setting one flag never clears the other.
     */
    public void setHasLabelsOnlyForSelected(boolean only) {
        this.hasLabelsOnlyForSelected = only;
    }

    public boolean hasLabelsOutside() {
        return hasLabelsOutside;
    }

    public void setHasLabelsOutside(boolean outside) {
        this.hasLabelsOutside = outside;
    }

    public boolean hasCenterCircle() {
        return hasCenterCircle;
    }

    public void setHasCenterCircle(boolean hasCenterCircle) {
        this.hasCenterCircle = hasCenterCircle;
    }

    public int getCenterCircleColor() {
        return centerCircleColor;
    }

    /**
     * Colors are ARGB ints as used by android.graphics.Color.
     */
    public void setCenterCircleColor(int color) {
        this.centerCircleColor = color;
    }

    public float getCenterCircleScale() {
        return centerCircleScale;
    }

    public void setCenterCircleScale(float scale) {
        this.centerCircleScale = scale;
    }

    public String getCenterText1() {
        return centerText1;
    }

    public void setCenterText1(String text) {
        this.centerText1 = text;
    }

    public int getCenterText1Color() {
        return centerText1Color;
    }

    public void setCenterText1Color(int color) {
        this.centerText1Color = color;
    }

    public int getCenterText1FontSize() {
        return centerText1FontSize;
    }

    public void setCenterText1FontSize(int sp) {
        this.centerText1FontSize = sp;
    }

    public String getCenterText2() {
        return centerText2;
    }

    public void setCenterText2(String text) {
        this.centerText2 = text;
    }

    public int getCenterText2Color() {
        return centerText2Color;
    }

    public void setCenterText2Color(int color) {
        this.centerText2Color = color;
    }

    public int getCenterText2FontSize() {
        return centerText2FontSize;
    }

    public void setCenterText2FontSize(int sp) {
        this.centerText2FontSize = sp;
    }
}
