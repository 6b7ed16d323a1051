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
public class ZoomableImageView extends ZoomCacheImageView {

    public ZoomableImageView(Context context) {
        super(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
