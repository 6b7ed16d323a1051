/*
 * Thin subclass that adds no behaviour and only exposes the base adapter under this package.
 */
package com.dramerio.model.thridpart.view.wheel_v2.widget.adapters;

import android.content.Context;

/**
 * 滚轮的文字适配器（与wheel包的相同）
 */
public abstract class AbstractWheelTextAdapter extends com.dramerio.model.thridpart.view.wheel.AbstractWheelTextAdapter {

    protected AbstractWheelTextAdapter(Context context) {
        super(context);
    }
}
