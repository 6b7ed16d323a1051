/*
 * A wheel picker that inherits all behaviour from the base wheel class. The only addition is a
 * listener overload that reports the wheel as this subclass, so callers using this package never
 * handle the base type.
 */
package com.dramerio.model.thridpart.view.wheel_v2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滚轮选择器（即wheel包的WheelView），改变监听以本类回调
 */
public class WheelView extends com.dramerio.model.thridpart.view.wheel.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call wraps the given listener in a new base-package listener and registers that
     * wrapper.
     */
    public void addChangingListener(final OnWheelChangedListener listener) {
        addChangingListener(new com.dramerio.model.thridpart.view.wheel.OnWheelChangedListener() {
            @Override
            public void onChanged(com.dramerio.model.thridpart.view.wheel.WheelView wheel, int oldValue, int newValue) {
                // Passes this subclass instance rather than the base-typed wheel, keeping both
                // indexes as received.
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }
}
