/*
 * Subclass of the shared SlipButton that only forwards its two constructors, so it behaves exactly
 * like the parent.
 */
package com.dramerio.model.leavepost.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 开关按钮：沿用公共的 SlipButton
 */
public class SlipButton extends com.dramerio.model.thridpart.view.SlipButton {

    public SlipButton(Context context) {
        super(context);
    }

    /**
     * The AttributeSet constructor is the one Android uses when the view is inflated from XML.
     */
    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
