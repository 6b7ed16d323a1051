/*
 * Sortable column header: a text with an arrow image that shows none, ascending or descending
 * order. The images come from XML attributes or default drawables, and the text comes from a
 * string resource attribute. setState swaps the arrow and records the state. changeState moves on
 * from the recorded state, so both keep the image and current_order_state in step.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;

public class CusComTextView extends LinearLayout {

    /**
     * Order states; any other value passed to setState is ignored.
     */
    public static final int ORDER_NONE = 1 ,ORDER_UP = 2 ,ORDER_DOWN = 3;

    TextView tv_left ;
    ImageView img_right ;
    LinearLayout layout_out;

    private Bitmap image_none ,image_up ,image_down ;
    private int current_order_state = ORDER_NONE;

    public CusComTextView(Context context) {
        this(context, null);
    }

    public CusComTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_cus_com_view, this);
        tv_left = (TextView) findViewById(R.id.tv_left);
        img_right = (ImageView) findViewById(R.id.img_right);
        layout_out = (LinearLayout) findViewById(R.id.layout_out);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.cusOrderTextStyle);
        Drawable none = typedArray.getDrawable(R.styleable.cusOrderTextStyle_orderNone);
        Drawable up = typedArray.getDrawable(R.styleable.cusOrderTextStyle_orderUp);
        Drawable down = typedArray.getDrawable(R.styleable.cusOrderTextStyle_orderDown);
        boolean showImg = typedArray.getBoolean(R.styleable.cusOrderTextStyle_showImg, true);

        // Attribute drawables are cast to BitmapDrawable, so they must be bitmap drawables;
        // missing ones fall back to default resources.
        image_none = (none == null ? createDrawable(R.drawable.icon_paixu_none).getBitmap():((BitmapDrawable) none).getBitmap());
        image_up =  (up == null ? createDrawable(R.drawable.icon_paixu_up).getBitmap():((BitmapDrawable) up).getBitmap());
        image_down = (down == null ? createDrawable(R.drawable.icon_paixu_down).getBitmap():((BitmapDrawable) down).getBitmap());
        // The attribute holds a string resource id; when it is absent, a default string resource
        // is shown.
        tv_left.setText(typedArray.getResourceId(R.styleable.cusOrderTextStyle_tvTextInfo,R.string.repeatcustomer_none));
        img_right.setImageBitmap(image_none);
        // showImg defaults to true, so the arrow shows unless disabled in XML; GONE also frees its
        // space.
        img_right.setVisibility(showImg ? VISIBLE:GONE);
        typedArray.recycle();
    }

    private BitmapDrawable createDrawable(int resid) {
        return  (BitmapDrawable)getResources().getDrawable(resid);
    }

    /**
     * 改变箭头方向
     */
    public void setState(int state){
        // Each branch updates the image and the stored state together.
        if(state == ORDER_NONE){
            img_right.setImageBitmap(image_none);
            setCurrentOrderState(ORDER_NONE);
        }else if(state == ORDER_UP){
            img_right.setImageBitmap(image_up);
            setCurrentOrderState(ORDER_UP);
        }else if(state == ORDER_DOWN){
            img_right.setImageBitmap(image_down);
            setCurrentOrderState(ORDER_DOWN);
        }
    }

    /**
     * Changes the stored state without updating the arrow image; setState keeps both in step.
     */
    public void setCurrentOrderState(int current_order_state) {
        this.current_order_state = current_order_state;
    }

    public int getCurrentOrderState() {
        return current_order_state;
    }

    /**
     * 改变当前排序规则
     */
    public void changeState(){
        // Cycle: none goes to down first and then alternates between down and up, so none is never
        // reached again from here.
        if(current_order_state == ORDER_UP){
            setState(ORDER_DOWN);
        }else if(current_order_state == ORDER_DOWN){
            setState(ORDER_UP);
        }else if(current_order_state == ORDER_NONE){
            setState(ORDER_DOWN);
        }
    }
}
