/*
 * Adds nothing to the shared thridpart HorizontalListView; both constructors pass their arguments
 * straight through so that layouts can name the class under this package.
 */
package com.dramerio.model.cloudstorage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 云存储套餐的横向列表，即公共的 HorizontalListView。
 */
public class HorizontalListView extends com.dramerio.model.thridpart.view.HorizontalListView {

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
