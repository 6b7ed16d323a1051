/*
 * Adds alternative method names that forward to ComSlipButton's setChecked, getChecked and
 * setOnChangedListener, with no behaviour of its own.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滑动开关：ComSlipButton加上另一套调用名
 */
public class SlipButton extends ComSlipButton {

    public SlipButton(Context context) {
        super(context);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheck(boolean isChecked) {
        setChecked(isChecked);
    }

    public boolean isChecked() {
        return getChecked();
    }

    public void SetOnChangedListener(OnChangedListener l) {
        setOnChangedListener(l);
    }
}
