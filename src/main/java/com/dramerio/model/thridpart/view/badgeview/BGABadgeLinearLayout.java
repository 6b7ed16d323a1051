/*
 * A LinearLayout that owns one badge helper and paints the badge over its children after each
 * dispatch pass. The show and hide methods only forward to that helper, which stores the badge
 * state and requests the redraw.
 */
package com.dramerio.model.thridpart.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 右上角可显示徽章的LinearLayout
 */
public class BGABadgeLinearLayout extends LinearLayout {

    private final BGABadgeViewHelper mBadgeViewHelper;

    public BGABadgeLinearLayout(Context context) {
        this(context, null);
    }

    public BGABadgeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper reads this view's display metrics to size the badge, so it is built once,
        // after super has set up the view.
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
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing after super.dispatchDraw puts the badge on top of every child; dispatchDraw is
        // used because a ViewGroup without a background may skip onDraw.
        mBadgeViewHelper.drawBadge(canvas);
    }
}
