/*
 * A home-list entry for patrol notifications that shows a per-account count and time stored in
 * SharedUtils. updateMessageView reads the count and sets the time, storing the current date the
 * first time none is saved. A click asks the permission factory about a widget. Its callback then
 * resets the count and opens either the plan list or the not-opened screen, with request code 999
 * through the fragment.
 */
package com.dramerio.model.patrolsysplan.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.utils.IntentAction.ACTION;
import com.dramerio.model.patrolsysplan.utils.PlanMgrUtils;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.SharedUtils;
import com.dramerio.model.thridpart.view.IndexListItemView;

public class PatrolSysIndexNewView extends LinearLayout implements IMessageView, View.OnClickListener {

    private SharedUtils mSharedUtils;
    private String mKeyTitle;
    private Fragment mFragment;
    private IndexListItemView mItemView;

    public PatrolSysIndexNewView(Context context, Fragment fragment) {
        super(context);
        this.mFragment = fragment;
        initViews(context);
    }

    private void initViews(Context context) {
        mSharedUtils = SharedUtils.getInstance(NewBaseApplication.getAppContext());
        // Keys are prefixed with the login account, defaulting to "dramerio", so each account keeps
        // its own count. For example, account "abc" reads "abc_jpush_patrol".
        mKeyTitle = mSharedUtils.getString("login_account", "dramerio");
        View.inflate(context, R.layout.layout_patrolsys_index_view_new, this);
        mItemView = (IndexListItemView) this.findViewById(R.id.iliv_index_item_xundian);
        this.findViewById(R.id.ll_patrolsys_index_click).setOnClickListener(this);

        // The default label from the layout is replaced only when a non-empty module title has
        // been configured.
        if (!TextUtils.isEmpty(PlanMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle)) {
            mItemView.setText(PlanMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle);
        }
    }

    @Override
    public void updateMessageView(IMessage message, boolean isShowLine, boolean isRequest) {
        mItemView.showDownLine(isShowLine);
        // The message argument is not used; the count and time come only from the stored values.
        int total = mSharedUtils.getInt(this.mKeyTitle + "_jpush_patrol", 0);
        mItemView.setIndexNumber(total);
        String date = mSharedUtils.getString(this.mKeyTitle + "_jpush_patrol_time", null);
        // On the first update with no saved time the current date is stored, so later updates keep
        // showing that same date until the key is overwritten.
        if (date == null) {
            date = DateUtils.getInstance().createDate();
            mSharedUtils.putString(this.mKeyTitle + "_jpush_patrol_time", date);
        }
        mItemView.setIndexTime(date);
    }

    @Override
    public void onClick(View view) {
        PlanMgrUtils.getInstance().getIPermissionFactory().checkUserWidget("1000030", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean has) {
                // The count is cleared whatever the permission result is, and the label is then
                // reloaded from storage, so it shows 0.
                mSharedUtils.putInt(mKeyTitle + "_jpush_patrol", 0);
                mItemView.setIndexNumber(mSharedUtils.getInt(mKeyTitle + "_jpush_patrol", 0));
                // With permission the list screen opens, otherwise the not-opened screen does;
                // either way the result returns to the fragment with request code 999.
                Intent intent = ActivityStackUtils.setPackageName(new Intent(has ? ACTION.PATROLSYS_LIST : "com.dramerio.view.activity.action.BusinessNotOpenActivity"), mFragment.getActivity());
                mFragment.startActivityForResult(intent, 999);
            }
        });
    }
}
