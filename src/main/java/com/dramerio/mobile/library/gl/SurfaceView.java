/*
 * Plain subclass of android.view.SurfaceView with its three standard constructors and no added
 * behaviour; it reuses the platform class's simple name.
 */
package com.dramerio.mobile.library.gl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 手机直播的摄像头预览视图
 */
public class SurfaceView extends android.view.SurfaceView {

    public SurfaceView(Context context) {
        super(context);
    }

    public SurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
