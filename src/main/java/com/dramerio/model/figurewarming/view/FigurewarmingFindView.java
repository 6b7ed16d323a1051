/*
 * A module view that inflates a fixed layout and opens one of two screens when tapped. It follows
 * FigureIndexView's rule but without a permission check: FigureWarmingActivity when isAnyan is
 * true or there is more than one store, otherwise FigureDeploymentActivity. onModuleUpdate does
 * nothing, so the view only ever shows its inflated layout.
 */
package com.dramerio.model.figurewarming.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.utils.IntentAction;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;

public class FigurewarmingFindView extends LinearLayout implements IModuleView {

	private Context mContext;

	public FigurewarmingFindView(Context context) {
		this(context, null);
	}

	public FigurewarmingFindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.layout_figure_find_view, this);
	}

	@Override
	public void onModuleUpdate(boolean isLastItem) {

	}

	@Override
	public void onModuleClick(IModuleViewCallback callback, boolean isFromDiscovery) {
		// The choice depends only on isAnyan and Constant.totalStore. For example, with isAnyan
		// false, a totalStore of 0 or 1 opens the deployment screen. Activities are started from
		// the context saved in the constructor.
		if (OtherConfigUtils.getInstance().isAnyan(mContext)) {
			mContext.startActivity(ActivityStackUtils.setPackageName(new Intent(IntentAction.ACTION.FigureWarmingActivity), mContext));
		} else {
			if (Constant.totalStore > 1) {
				mContext.startActivity(ActivityStackUtils.setPackageName(new Intent(IntentAction.ACTION.FigureWarmingActivity), mContext));
			}else{
				mContext.startActivity(ActivityStackUtils.setPackageName(new Intent(IntentAction.ACTION.FigureDeploymentActivity), mContext));
			}
		}
	}
}
