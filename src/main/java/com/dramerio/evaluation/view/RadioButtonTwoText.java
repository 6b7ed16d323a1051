/*
 * Radio button that draws two centred lines of text, a name and a larger value, over its normal
 * drawing, coloured by checked state. A checked-change listener triggers the redraw so the colour
 * follows selection.
 */
package com.dramerio.evaluation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dramerio.library.model.evaluation.R;

public class RadioButtonTwoText extends RadioButton {

    private Paint mPaint;
    private int fontTotalHeight;
    private float mWidthViews;
    private Context mContext;
    private RadioButton radioTwo_rb;
    private LinearLayout radioTwo_ll;
    private TextView radioTwo_tv;

    private String name;
    private String value;

    public RadioButtonTwoText(Context context) {
        super(context);
        this.mContext = context;
        initPaint();
        initLis();
    }

    public RadioButtonTwoText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initPaint();
        initLis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer half of the width, so a 101-pixel button centres text at 50.
        mWidthViews = getWidth() / 2;

        if (isChecked()) {
            mPaint.setColor(getResources().getColor(R.color.yellowFF8F2E));
        } else {
            mPaint.setColor(getResources().getColor(R.color.ulu20_999999));
        }

        if (null != name && name.length() > 0) {
            mPaint.setTextSize(getResources().getDimension(R.dimen.textsize_dp_15));
            float width = mPaint.measureText(name);
            float pos = mWidthViews - width / 2;
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // The name's baseline is the full 15dp line height, and the value sits at twice that.
            // The height is only recomputed when a name is drawn, so without one the value uses
            // the last height, 0 on the first draw.
            fontTotalHeight = (int) (fm.bottom - fm.top);
            canvas.drawText(name, pos, fontTotalHeight, mPaint);
        }

        if (null != value && value.length() > 0) {
            mPaint.setTextSize(getResources().getDimension(R.dimen.textsize_dp_20));
            float width = mPaint.measureText(value);
            float pos = mWidthViews - width / 2;
            canvas.drawText(value, pos, fontTotalHeight * 2, mPaint);
        }

    }

    public void initLis() {

        // Calling setOnCheckedChangeListener elsewhere replaces this listener and its redraw on
        // check changes.
        this.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                invalidate();
            }
        });
    }

    /**
     * Neither setter requests a redraw; new text shows on the next draw.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

}
