/*
 * The module's entry in an index list, built around an IndexListItemView. It shows the configured
 * module title when one is set, and refreshes the line, dot and time when message updates arrive.
 * On a tap it asks the permission factory about a widget ID, then opens a screen chosen from the
 * answer, the isAnyan setting and the store count. FigureWarmingMgrUtils must have its permission
 * factory set before the first tap.
 */
package com.dramerio.model.figurewarming.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.utils.FigureWarmingMgrUtils;
import com.dramerio.model.figurewarming.utils.IntentAction;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.IndexListItemView;

public class FigureIndexView extends LinearLayout implements IMessageView, View.OnClickListener {

	private IndexListItemView mItemView;

	private Fragment mFragment;

	public FigureIndexView(Context context, Fragment fragment) {
		super(context);
		mFragment = fragment;
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.layout_figure_index_view, this);
		mItemView = (IndexListItemView) findViewById(R.id.iliv_index_item_inpsect);
		findViewById(R.id.ll_index_inspect_flow).setOnClickListener(this);
		// The title is replaced only when moduleTitle is non-empty; otherwise the text from the
		// layout stays.
		if(!TextUtils.isEmpty(FigureWarmingMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle)){
			mItemView.setText(FigureWarmingMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle);
		}
	}

	@Override
	public void updateMessageView(IMessage msg, boolean isShowLine, boolean isRequest) {
		// Each update shows or hides the bottom line as asked and hides the dot with INVISIBLE,
		// which keeps its space in the row. It then sets the time from DateUtils.createDate().
		mItemView.showDownLine(isShowLine);
		mItemView.setPointVisitity(View.INVISIBLE);
		mItemView.setIndexTime(DateUtils.getInstance().createDate());
	}

	@Override
	public void onClick(View v) {
		// The answer arrives in the callback. If data is false, every branch below opens the
		// business-not-open action instead of a module screen.
		FigureWarmingMgrUtils.getInstance().getIPermissionFactory().checkUserWidget("1000063", new IPermissionCallback<Boolean>() {
			@Override
			public void onPermissionResult(Boolean data) {
				// When isAnyan is true or Constant.totalStore is above 1, FigureWarmingActivity
				// opens; otherwise FigureDeploymentActivity opens. For example, with isAnyan false
				// and totalStore 1 the deployment screen opens, and with totalStore 2 the warming
				// screen opens.
				if (OtherConfigUtils.getInstance().isAnyan(mFragment.getActivity())) {
					Intent intent = ActivityStackUtils.setPackageName(new Intent(data ? IntentAction.ACTION.FigureWarmingActivity : "com.dramerio.view.activity.action.BusinessNotOpenActivity"), mFragment.getActivity());
					mFragment.startActivity(intent);
				} else {
					if (Constant.totalStore > 1) {
						Intent intent = ActivityStackUtils.setPackageName(new Intent(data ? IntentAction.ACTION.FigureWarmingActivity : "com.dramerio.view.activity.action.BusinessNotOpenActivity"), mFragment.getActivity());
						mFragment.startActivity(intent);
					}else{
						Intent intent = ActivityStackUtils.setPackageName(new Intent(data ? IntentAction.ACTION.FigureDeploymentActivity : "com.dramerio.view.activity.action.BusinessNotOpenActivity"), mFragment.getActivity());
						mFragment.startActivity(intent);
					}
				}
			}
		});
	}
}
