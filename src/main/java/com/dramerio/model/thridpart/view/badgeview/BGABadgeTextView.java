/*
 * A TextView that paints a badge from its helper over its text. The public badge methods forward
 * to that helper, which keeps the badge state and schedules the redraw.
 */
package com.dramerio.model.thridpart.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 右上角可显示徽章的TextView
 */
public class BGABadgeTextView extends TextView {

    private final BGABadgeViewHelper mBadgeViewHelper;

    public BGABadgeTextView(Context context) {
        this(context, null);
    }

    public BGABadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        // Drawn after super.onDraw so the badge lies on top of the text.
        mBadgeViewHelper.drawBadge(canvas);
    }
}
