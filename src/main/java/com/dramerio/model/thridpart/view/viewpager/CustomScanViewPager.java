/*
 * Adds nothing beyond two constructors, which pass their arguments straight to CustomViewPager.
 */
package com.dramerio.model.thridpart.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 播放页扫码商品的自动翻页ViewPager（即CustomViewPager）
 */
public class CustomScanViewPager extends CustomViewPager {

    public CustomScanViewPager(Context context) {
        super(context);
    }

    public CustomScanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
