/*
 * Page transformer that leaves every page untouched. The shared INSTANCE holds no state, so it can
 * be reused anywhere.
 */
package com.dramerio.model.view.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 不做任何变换（各页保持原样）
 */
public class NonPageTransformer implements ViewPager.PageTransformer {

    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
    }
}
