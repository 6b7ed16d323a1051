/*
 * A LinearLayout that inflates an icon-and-label layout and, when it is given an AttributeSet,
 * fills both from XML attributes.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

public class ShareActionView extends LinearLayout {
	private ImageView view_img;
	private TextView view_txt_name;

	public ShareActionView(Context context) {
		super(context);
	}

	public ShareActionView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.thrid_v3_share_action_view, this);
		view_img = (ImageView) findViewById(R.id.thrid_v3_share_action_view_img);
		view_txt_name = (TextView) findViewById(R.id.thrid_v3_share_action_view_txt);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.thrid_v3_share_action_view_view);
		// If the attribute is missing, the icon falls back to the loading drawable.
		view_img.setImageResource(mTypedArray.getResourceId(R.styleable.thrid_v3_share_action_view_view_share_action_img, R.drawable.loading));
		// getString returns null when the name attribute is absent, and that leaves the label
		// empty.
		view_txt_name.setText(mTypedArray.getString(R.styleable.thrid_v3_share_action_view_view_share_action_name));
		// Recycling hands the TypedArray back, so nothing may be read from it after this line.
		mTypedArray.recycle();
	}
}
