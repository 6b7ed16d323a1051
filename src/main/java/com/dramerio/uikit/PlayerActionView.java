/*
 * Compound control made of a CheckBox used as an icon and a text label, both configured from the
 * player_v3_action_view styleable attributes when the view is inflated. setEnabled passes the
 * state to the CheckBox as well as to the layout and switches the label between two text colours.
 */
package com.dramerio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.play.R;

public class PlayerActionView extends LinearLayout {
    public CheckBox cbx;
    public TextView txt;

    private Context mContext;

    /**
     * This constructor inflates the layout with no attributes, so the defaults apply.
     */
    public PlayerActionView(Context context) {
        this(context, null);
    }

    /**
     * Inflation happens in the constructor, so cbx and txt are set as soon as the object exists.
     */
    public PlayerActionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.player_v3_action_view, this);

        cbx = ((CheckBox) findViewById(R.id.player_v3_action_view_img));
        txt = ((TextView) findViewById(R.id.player_v3_action_view_txt));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.player_v3_action_view);
        // When the image attribute is absent, the background falls back to R.drawable.loading.
        cbx.setBackgroundResource(typedArray.getResourceId(R.styleable.player_v3_action_view_player_action_img, R.drawable.loading));
        // Without a size attribute, 40dp is used for both height and width.
        cbx.setHeight(typedArray.getDimensionPixelSize(R.styleable.player_v3_action_view_player_action_img_h, DPUtils.dp2px(mContext, 40)));
        cbx.setWidth(typedArray.getDimensionPixelSize(R.styleable.player_v3_action_view_player_action_img_w, DPUtils.dp2px(mContext, 40)));

        // An absent name attribute makes getString return null, which leaves the label empty.
        txt.setText(typedArray.getString(R.styleable.player_v3_action_view_player_action_name));
        // Recycled only after every attribute has been read, because a TypedArray must not be read
        // after recycle.
        typedArray.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The CheckBox is a child view, so it needs its own call; super.setEnabled does not pass
        // the state down to children.
        cbx.setEnabled(enabled);

        if (enabled) {
            txt.setTextColor(ContextCompat.getColor(mContext, R.color.ulu20_666666));
        } else {
            txt.setTextColor(ContextCompat.getColor(mContext, R.color.ulu20_999999));
        }
    }
}
