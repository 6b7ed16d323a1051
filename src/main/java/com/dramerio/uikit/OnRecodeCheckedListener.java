/*
 * Adapts the platform checked-change callback into onChecked, which also receives the orientation
 * code passed to the constructor, so subclasses can tell whether a landscape or a portrait control
 * fired.
 */
package com.dramerio.uikit;

import android.widget.CompoundButton;

public abstract class OnRecodeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public static final int LANDSCAPE = 0;//横屏
    public static final int PORTRAIT = 1;//竖屏

    private int mOrientation = PORTRAIT;

    /**
     * The value is stored as given; nothing limits it to LANDSCAPE or PORTRAIT.
     */
    public OnRecodeCheckedListener(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onChecked(buttonView, isChecked, mOrientation);
    }

    public abstract void onChecked(CompoundButton buttonView, boolean isChecked, int orientation);
}
