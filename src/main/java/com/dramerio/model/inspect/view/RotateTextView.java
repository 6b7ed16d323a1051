/*
 * TextView that draws its normal text on a canvas turned 45 degrees counter-clockwise about the
 * view's centre, so the label stays centred in its own bounds.
 */
package com.dramerio.model.inspect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 斜放的文字角标（图片角上的超时、按时标记）：文字绕中心转 -45 度画
 */
public class RotateTextView extends TextView {

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore bracket the rotation so anything drawn on this canvas after the text is
        // not left rotated.
        canvas.save();
        canvas.rotate(-45, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
