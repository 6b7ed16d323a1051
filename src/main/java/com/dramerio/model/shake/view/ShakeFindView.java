/*
 * Provides the module tile for the shake feature: it inflates its layout into itself and, when the
 * module is clicked, opens the shake screen by its action string.
 */
package com.dramerio.model.shake.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.shake.R;
import com.dramerio.model.shake.utils.IntentAction;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class ShakeFindView extends LinearLayout implements IModuleView {

	private Context mContext;
	
	public ShakeFindView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.layout_shake_find_view, this);
	}

	/**
	 * Nothing to refresh here, so updates are ignored.
	 */
	@Override
	public void onModuleUpdate(boolean bshowInstruct_tmp) {

	}

	@Override
	public void onModuleClick(IModuleViewCallback callback, boolean bshowInstruct_tmp) {
		Intent intent = new Intent(IntentAction.ACTION.SHAKE_RESULT);
		// The intent actually started is the one returned by setPackageName, not the original.
		intent = ActivityStackUtils.setPackageName(intent, mContext);
		mContext.startActivity(intent);
	}

}
