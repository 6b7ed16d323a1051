/*
 * Text view that shows a change value styled by its direction. Upward values get a "+" prefix, the
 * up color and an up arrow to the right of the text; downward ones get the down color and a down
 * arrow. A neutral state shows plain text with no arrow. Colors, text size and arrow drawables
 * come from XML attributes, with fixed colors and arrow resources as fallbacks. Every display
 * method resets size and color, so the last call fully decides the look.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.util.DPUtils;

public class CompareTextView extends TextView {


    /**
     * These initial values are overwritten in the two-argument constructor, with the same defaults
     * when the attributes are absent.
     */
    public int down_color = Color.parseColor("#ff00cc00");
    public int up_color = Color.parseColor("#fff03a3a");
    public int default_color = Color.parseColor("#ff999999");
    private Drawable image_up ,image_down;
    private int tv_size = 14;

    public CompareTextView(Context context) {
        this(context, null);
    }

    public CompareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.cusManagerHbTextStyle);

        // Falls back to 14 dp converted to pixels; the size is kept in pixels to match
        // COMPLEX_UNIT_PX.
        tv_size = typedArray.getDimensionPixelSize(R.styleable.cusManagerHbTextStyle_tvDefaultTextSize, DPUtils.dip2px(context,tv_size));
        image_up = typedArray.getDrawable(R.styleable.cusManagerHbTextStyle_imageUp);
        image_down = typedArray.getDrawable(R.styleable.cusManagerHbTextStyle_imageDown);

        down_color = typedArray.getColor(R.styleable.cusManagerHbTextStyle_tvDownColor, Color.parseColor("#ff00cc00"));
        up_color = typedArray.getColor(R.styleable.cusManagerHbTextStyle_tvUpColor, Color.parseColor("#fff03a3a"));
        default_color = typedArray.getColor(R.styleable.cusManagerHbTextStyle_tvDefaultColor, Color.parseColor("#ff999999"));
        // Recycling releases the TypedArray, so it must not be read after this.
        typedArray.recycle();
    }

    /**
     * Only the up branch adds a sign; content in the down branch is shown unchanged.
     */
    public void setText(boolean isUp, String content) {


        Drawable drawable1;
        if(isUp) {
            setText("+"+content);
            setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);
            setTextColor(up_color);

            // A drawable given in XML wins; otherwise the default arrow resource is loaded on each
            // call.
            if(image_up == null){
                drawable1 = ContextCompat.getDrawable(getContext(),R.drawable.img_cus_up_arrow);
            }else{
                drawable1 = image_up;
            }
            // setCompoundDrawables draws at the drawable's current bounds, so they are set to its
            // intrinsic size first.
            drawable1.setBounds(0,0,drawable1.getIntrinsicWidth(),drawable1.getIntrinsicHeight());
            setCompoundDrawables(null,null,drawable1,null);
            setCompoundDrawablePadding(DPUtils.dip2px(getContext(),2));
        } else {
            setText(content);
            setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);
            setTextColor(down_color);

            if(image_down == null){
                drawable1 = ContextCompat.getDrawable(getContext(),R.drawable.img_cus_down_arrow);
            }else{
                drawable1 = image_down;
            }

            drawable1.setBounds(0,0,drawable1.getIntrinsicWidth(),drawable1.getIntrinsicHeight());
            setCompoundDrawables(null,null,drawable1,null);
            setCompoundDrawablePadding(DPUtils.dip2px(getContext(),2));
        }
    }

    public void setDefaultText(String str){
        setText(str);
        setTextColor(default_color);
        setTextSize(TypedValue.COMPLEX_UNIT_PX,tv_size);
        // Removes any arrow left by an earlier setText(boolean, String).
        setCompoundDrawables(null,null,null,null);
    }
}
