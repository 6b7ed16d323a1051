/*
 * Draws a symmetric volume meter: upDate maps a volume reading to between 1 and 9 bars and
 * requests a redraw, and onDraw paints that many full-height vertical bars on each side of the
 * centre, two units apart.
 */
package com.dramerio.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dramerio.library.view.R;

public class StorePlayVoiceWaveformView extends View {

    private int centerPos;
    private int max = 9; // 最大格数
    private int min = 1; // 最小格数
    private int curNum = 1; // 当前格数
    // 设置最小音量
    private final int minVolume = 45;
    private int width;
    private int height;

    private Paint mPaint;
    private int eveWidth;
    private int curX;

    public StorePlayVoiceWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public StorePlayVoiceWaveformView(Context context) {
        this(context, null);
    }

    public void upDate(int num) {
        // Example: 55 gives 5 bars per side, 70 gives 12 clamped to 9, and 40 gives -2 clamped to
        // 1.
        int changeNum = (num - minVolume) / 2;
        if (changeNum > max) {
            changeNum = max;
        }
        if (changeNum < min) {
            changeNum = min;
        }
        curNum = changeNum;
        invalidate();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.green_40b2a9));
        // eveWidth is still zero here; onDraw sets the real stroke width on each frame.
        mPaint.setStrokeWidth(eveWidth * 3);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        height = getHeight();
        width = getWidth();
        // The width splits into max*4 = 36 units, so 360 px gives 10 px bars.
        eveWidth = width / (max * 4);
        centerPos = width / 2;
        mPaint.setStrokeWidth(eveWidth);
        curX = centerPos;
        // Bar k on each side sits at centre plus or minus (2k - 1) units, so nine bars reach 18
        // units each way and together span the width.
        for (int i = 0; i < curNum; i++) {
            curX = curX + eveWidth;
            canvas.drawLine(curX, 0, curX, height, mPaint);
            curX = curX + eveWidth;
        }
        curX = centerPos;
        for (int i = 0; i < curNum; i++) {
            curX = curX - eveWidth;
            canvas.drawLine(curX, 0, curX, height, mPaint);
            curX = curX - eveWidth;
        }

    }

}
