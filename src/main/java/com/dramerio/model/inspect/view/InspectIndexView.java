/*
 * Provides an entry row on an index screen for the inspection module. It shows an optional
 * configured title and the current date, and on tap checks a user permission before opening either
 * the inspection activity or a not-open page.
 */
package com.dramerio.model.inspect.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.utils.InspectMgrUtils;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.IndexListItemView;

public class InspectIndexView extends LinearLayout implements IMessageView, View.OnClickListener {
    private Fragment         mFragment;
    private IndexListItemView mItemView;

    public InspectIndexView(Context context, Fragment fragment) {
        super(context);
        this.mFragment = fragment;
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.layout_inspect_index_view, this);
        mItemView = (IndexListItemView) findViewById(R.id.iliv_index_item_inpsect);
        // Only this row is given a click listener; taps elsewhere in the view do nothing here.
        findViewById(R.id.ll_index_inspect_flow).setOnClickListener(InspectIndexView.this);

        // The configured module title replaces the layout's text only when it is non-empty.
        if (!TextUtils.isEmpty(InspectMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle)) {
            mItemView.setText(InspectMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle);
        }
    }

    @Override
    public void updateMessageView(IMessage message, boolean isShowLine, boolean isRequest) {
        mItemView.showDownLine(isShowLine);
        mItemView.setPointVisitity(View.INVISIBLE);
        mItemView.setIndexTime(DateUtils.getInstance().createDate());
    }

    @Override
    public void onClick(View v) {
        // The permission result picks the intent action, and ActivityStackUtils sets the intent's
        // package from the fragment's activity before the fragment starts it.
        InspectMgrUtils.getInstance().getIPermissionFactory().checkUserWidget("1000055", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean param) {
                Intent intent = new Intent(param ? "com.dramerio.model.inspect.activity.InspectActivity" : "com.dramerio.view.activity.action.BusinessNotOpenActivity");
                mFragment.startActivity(ActivityStackUtils.setPackageName(intent, mFragment.getActivity()));
            }
        });
    }
}
