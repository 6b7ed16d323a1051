/*
 * Radio button that paints its own label. After the standard radio button draws, onDraw writes a
 * name and an optional value centred across the view's width. It uses a highlight colour while
 * checked and the XML text colour otherwise. setName and setValue only store the strings, and
 * onDraw picks them up at the next draw. The radio_valueDirection attribute picks the layout: true
 * puts the value in parentheses right after the name on one line, and false drops the bare value
 * to a second line.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

public class CommonRadioButtonTwoText extends AppCompatRadioButton {
    private Context mContext;
    private Paint mPaint;
    private RadioButton radioTwo_rb;
    private TextView radioTwo_tv;
    private LinearLayout radioTwo_ll;
    private String name, value;
    private int tvcolor;
    private int fontTotalHeight;
    private float mWidthViews;
    private boolean addValueFlag, radio_valueDirection;

    public CommonRadioButtonTwoText(Context context) {
        super(context);
        mContext = context;
        initPaint();
        initLis();
    }

    /**
     * Only this constructor reads the XML attributes, and onDraw relies on them.
     */
    public CommonRadioButtonTwoText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initPaint();
        initLis();
        obtainXml(context, attrs);
    }

    private void obtainXml(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonRadioButtonTwoText);
        radio_valueDirection = typedArray.getBoolean(R.styleable.CommonRadioButtonTwoText_radio_valueDirection, false);
        tvcolor = typedArray.getColor(R.styleable.CommonRadioButtonTwoText_radio_value_text_color, Color.BLACK);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Horizontal centre line; both texts are centred on it.
        mWidthViews = getWidth() / 2;
        if (isChecked()) {
            mPaint.setColor(getResources().getColor(R.color.yellowFF8F2E));
        } else {
            mPaint.setColor(tvcolor);
        }
        // When name is null or empty, nothing is drawn beyond the standard button, even if a value
        // is set.
        if (name != null && name.length() > 0) {
            mPaint.setTextSize(getResources().getDimension(R.dimen.textsize_dp_15));
            float namePosX;
            // With a value, the name is offset by the width of the whole "name(value)" string,
            // even when the value goes to a second line. Example: a 200 px view with a 60 px name
            // and a 40 px "(value)" gives namePosX = 100 - 100 / 2 = 50. The one-line form then
            // puts the value at 110, keeping the pair centred.
            if (value != null && value.length() > 0) {
                float tvWidth = mPaint.measureText(name + "(" + value + ")");
                namePosX = mWidthViews - tvWidth / 2;
            } else {
                float tvWidth = mPaint.measureText(name);
                namePosX = mWidthViews - tvWidth / 2;
            }
            //得到文本绘制位置的Y值
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // Line height from the font's top to its bottom; it is the first baseline and is
            // doubled for the second line.
            fontTotalHeight = (int) (fontMetrics.bottom - fontMetrics.top);
            canvas.drawText(name, namePosX, fontTotalHeight, mPaint);

            if (value != null && value.length() > 0) {
                // True draws on the same line, starting where the name ends; false centres the
                // bare value one line below.
                if (radio_valueDirection) {
                    float valuePosX = namePosX + mPaint.measureText(name);
                    canvas.drawText("(" + value + ")", valuePosX, fontTotalHeight, mPaint);
                } else {
                    float valuePosX = mWidthViews - mPaint.measureText(value) / 2;
                    canvas.drawText(value, valuePosX, fontTotalHeight * 2, mPaint);
                }
            }
        }
    }

    public void initLis() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        addValueFlag = false;
        this.value = value;
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }
}
