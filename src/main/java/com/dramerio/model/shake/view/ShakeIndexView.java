/*
 * Inflates the shake index item into itself and registers itself as that item's click listener,
 * though its click handler takes no action.
 */
package com.dramerio.model.shake.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.dramerio.model.shake.R;

public class ShakeIndexView extends LinearLayout implements View.OnClickListener {

	public ShakeIndexView(Context context, Fragment frag) {
		super(context);
		
		View.inflate(context, R.layout.layout_shake_index_view, this);
		findViewById(R.id.ll_index_item_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

}
