/*
 * WheelView's data source: getItemsCount gives the bounds and getItemText gives each row's text,
 * indexed from 0.
 */
package com.dramerio.model.thridpart.view.wheel;

import android.content.Context;

/**
 * 滚轮的文字适配器：子类给出项数和每项的文字
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);
}
