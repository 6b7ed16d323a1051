/*
 * Two-text row inflated from a layout into this RelativeLayout: a left text and a right text whose
 * colors and pixel sizes come from XML attributes. setText fills both at once. Until then the left
 * is empty and the right shows "--".
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.util.DPUtils;

public class CompareTextView2 extends RelativeLayout {


    /**
     * Left defaults of 30 dp and an opaque grey, used when the attributes are missing.
     */
    private int
            left_tv_size = 30 ,
            left_tv_color = 0xff666666;


    private int
            right_tv_size = 15 ,
            right_tv_color = 0xff666666;

    TextView tv_item_compare_left ,tv_item_compare_right;

    public CompareTextView2(Context context) {
        this(context, null);
    }

    public CompareTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // The layout is inflated as children of this view, so findViewById below finds its two
        // TextViews.
        LayoutInflater.from(context).inflate(R.layout.item_compare_text_view, this);
        tv_item_compare_left = (TextView) findViewById(R.id.tv_item_compare_left);
        tv_item_compare_right = (TextView) findViewById(R.id.tv_item_compare_right);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.cusManagerTextStyle);
        left_tv_color = typedArray.getColor(R.styleable.cusManagerTextStyle_tvLeftTextColor, left_tv_color);
        // Sizes fall back to the dp defaults converted to pixels, matching COMPLEX_UNIT_PX below.
        left_tv_size = typedArray.getDimensionPixelSize(R.styleable.cusManagerTextStyle_tvLeftTextSize, DPUtils.dip2px(context,left_tv_size));

        right_tv_color = typedArray.getColor(R.styleable.cusManagerTextStyle_tvRightTextColor, left_tv_color);
        right_tv_size = typedArray.getDimensionPixelSize(R.styleable.cusManagerTextStyle_tvRightTextSize, DPUtils.dip2px(context,right_tv_size));

        typedArray.recycle();

        tv_item_compare_left.setTextSize(TypedValue.COMPLEX_UNIT_PX,left_tv_size);
        tv_item_compare_right.setTextSize(TypedValue.COMPLEX_UNIT_PX,right_tv_size);

        tv_item_compare_left.setTextColor(left_tv_color);
        tv_item_compare_right.setTextColor(right_tv_color);

        // Placeholder shown until the caller supplies values.
        setText("","--");

    }

    public void setText(String str1 ,String str2){
        tv_item_compare_left.setText(str1);
        tv_item_compare_right.setText(str2);
    }

}
