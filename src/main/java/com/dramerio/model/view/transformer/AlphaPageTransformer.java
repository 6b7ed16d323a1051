/*
 * Fades ViewPager pages according to how far they are from the centred page.
 */
package com.dramerio.model.view.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页时两侧的页变淡：离中间一页越远越透明，最低为DEFAULT_MIN_ALPHA
 */
public class AlphaPageTransformer implements ViewPager.PageTransformer {

    private static final float DEFAULT_MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        // Pages more than one page away from the centre stay at the minimum alpha.
        if (position < -1 || position > 1) {
            view.setAlpha(DEFAULT_MIN_ALPHA);
        } else {
            // Alpha goes linearly from 1 at position 0 to the minimum at ±1. For example, position
            // 0.5 gives 0.5 + 0.5 × 0.5 = 0.75.
            view.setAlpha(DEFAULT_MIN_ALPHA + (1 - DEFAULT_MIN_ALPHA) * (1 - Math.abs(position)));
        }
    }
}
