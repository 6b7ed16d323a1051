/*
 * Subclass of ZoomCacheImageView that adds no behavior of its own; both constructors pass the
 * context and attributes straight to the parent.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可缩放、按url加载的图片（即ZoomCacheImageView）
 */
public class ZoomableImageView2 extends ZoomCacheImageView {

    public ZoomableImageView2(Context context) {
        super(context);
    }

    public ZoomableImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
