/*
 * A RadioButton that paints a badge from its helper over the button's own drawing. The public
 * badge methods forward to that helper, which keeps the badge state and schedules the redraw.
 */
package com.dramerio.model.thridpart.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 右上角可显示徽章的RadioButton
 */
public class BGABadgeRadioButton extends RadioButton {

    private final BGABadgeViewHelper mBadgeViewHelper;

    public BGABadgeRadioButton(Context context) {
        this(context, null);
    }

    public BGABadgeRadioButton(Context context, AttributeSet attrs) {
        // Passing radioButtonStyle as the default style gives the standard radio button look when
        // the layout sets no style of its own.
        super(context, attrs, android.R.attr.radioButtonStyle);
        mBadgeViewHelper = new BGABadgeViewHelper(this);
    }

    public BGABadgeViewHelper getBadgeViewHelper() {
        return mBadgeViewHelper;
    }

    public void showTextBadge(String badgeText) {
        mBadgeViewHelper.showTextBadge(badgeText);
    }

    public void showCirclePointBadge() {
        mBadgeViewHelper.showCirclePointBadge();
    }

    public void hiddenBadge() {
        mBadgeViewHelper.hiddenBadge();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the badge sits above the text and the button drawable.
        mBadgeViewHelper.drawBadge(canvas);
    }
}
