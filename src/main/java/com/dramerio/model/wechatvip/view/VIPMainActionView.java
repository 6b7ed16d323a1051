/*
 * Compound view that inflates its own layout into itself and sets an icon and a label from XML
 * attributes. Only the constructor that takes an attribute set inflates anything. A view made with
 * the context-only constructor stays empty, and its image and text fields stay null.
 */
package com.dramerio.model.wechatvip.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.wechatvip.R;

public class VIPMainActionView extends LinearLayout {

    private ImageView view_img;
    private TextView view_txt_name;

    public VIPMainActionView(Context context) {
        super(context);
    }

    public VIPMainActionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.view_vipmain_action,this);
        view_img = (ImageView) findViewById(R.id.view_vipmain_action_img);
        view_txt_name = (TextView) findViewById(R.id.view_vipmain_action_txt_name);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.view_vipmain_action);
        // Without the image attribute the loading drawable is shown, and without the name
        // attribute the label text is null.
        view_img.setImageResource(typedArray.getResourceId(R.styleable.view_vipmain_action_wechatvipimg, R.drawable.loading));
        view_txt_name.setText(typedArray.getString(R.styleable.view_vipmain_action_wechatvipname));
        typedArray.recycle();
    }

}
