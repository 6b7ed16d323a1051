/*
 * Maps wheel index i to the integer minValue + i.
 */
package com.dramerio.model.thridpart.view.wheel;

import android.content.Context;

/**
 * 从minValue到maxValue的整数，可按format（如"%02d"）格式化
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        // For example, 1 to 12 gives 12 items, and index 8 gives 9. Indices outside 0 to count-1
        // return null.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Inclusive count; maxValue below minValue gives zero or fewer items.
        return maxValue - minValue + 1;
    }
}
