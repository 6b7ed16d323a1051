/*
 * Index-page tile for the passenger-flow module. It inflates its layout into itself and takes an
 * optional title from the module's other configs. On a click it asks the permission factory about
 * widget "1000046", then launches a screen through the owning fragment. updateMessageView
 * refreshes the item's divider, dot and time each time the page pushes an update.
 */
package com.dramerio.model.passengeranalyzer.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.utils.AnalyzerMgrUtils;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.IndexListItemView;

public class AnalyzerIndexView extends LinearLayout implements IMessageView, View.OnClickListener {
    private IndexListItemView mItemView;
    private Fragment mFragment;

    public AnalyzerIndexView(Context context, Fragment fragment) {
        super(context);
        mFragment = fragment;
        initViews(context);

    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_analyzer_index_view, this);
        mItemView = (IndexListItemView) findViewById(R.id.iliv_index_item_keliu);
        findViewById(R.id.ll_index_passenger_flow).setOnClickListener(this);
        // The layout's own title stays unless the configured title is non-empty.
        if (!TextUtils.isEmpty(AnalyzerMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle)) {
            mItemView.setText(AnalyzerMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle);
        }
    }

    @Override
    public void updateMessageView(IMessage msg, boolean isFirstPage, boolean isShow) {
        // Only isFirstPage is used; the message and isShow arguments do not change the view.
        mItemView.showDownLine(isFirstPage);
        mItemView.setPointVisitity(INVISIBLE);
        mItemView.setIndexTime(DateUtils.getInstance().createDate());
    }


    @Override
    public void onClick(View v) {
        AnalyzerMgrUtils.getInstance().getIPermissionFactory().checkUserWidget("1000046", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean result) {
                // A true result opens the analyzer activity by action name, and false opens the
                // not-open screen. Both go through mFragment, so the fragment must still be
                // attached when the callback arrives.
                mFragment.startActivity(ActivityStackUtils.setPackageName(
                        new Intent(result ? "com.dramerio.model.passengeranalyzer.activity.PassengerAnalyzerActivity" : "com.dramerio.view.activity.action.BusinessNotOpenActivity"),
                        mFragment.getActivity()));
            }
        });
    }
}
