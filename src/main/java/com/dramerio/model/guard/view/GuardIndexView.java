/*
 * Index list row for guard alarms that shows an unread count and a time, both stored per account
 * in shared preferences. updateMessageView reads those values and saves a creation time the first
 * time none exists. A click runs a permission check, clears the count and, through the hosting
 * fragment, opens either the guard list or a not-opened page so the result goes back to the
 * fragment.
 */
package com.dramerio.model.guard.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.utils.GuardMgrUtils;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.SharedUtils;
import com.dramerio.model.thridpart.view.IndexListItemView;

public class GuardIndexView extends LinearLayout implements IMessageView, View.OnClickListener {

    private String mKeyTitle;

    private IndexListItemView mItemView;

    private SharedUtils mSharedUtils;
    private Fragment mFragment;

    public GuardIndexView(Context context, Fragment fragment) {
        super(context);
        this.mFragment = fragment;
        initViews(context);
    }

    private void initViews(Context context) {
        mSharedUtils = SharedUtils.getInstance(context);
        // Preference keys are prefixed with the login account, or "dramerio" if none is stored, so
        // badge counts and times are kept per account.
        mKeyTitle = mSharedUtils.getString("login_account", "dramerio");
        View.inflate(context, R.layout.layout_guard_index_view, this);
        mItemView = (IndexListItemView) findViewById(R.id.iliv_index_item_baojing);

        findViewById(R.id.ll_event_index_click).setOnClickListener(this);
        // The configured module title replaces the layout's default text only when it is
        // non-empty.
        if (!TextUtils.isEmpty(GuardMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle)) {
            mItemView.setText(GuardMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle);
        }
    }

    @Override
    public void updateMessageView(IMessage iMessage, boolean isShowLine, boolean isInit) {
        mItemView.showDownLine(isShowLine);
        mItemView.setIndexNumber(mSharedUtils.getInt(mKeyTitle + "_jpush_guard", 0));
        String time = mSharedUtils.getString(mKeyTitle + "_jpush_guard_time", null);
        // When no time is stored, the current date is created and saved, so later refreshes show
        // that same time and do not take a new one on each call.
        if (null == time) {
            time = DateUtils.getInstance().createDate();
            mSharedUtils.putString(mKeyTitle + "_jpush_guard_time", time);
        }
        mItemView.setIndexTime(time);
    }

    @Override
    public void onClick(View v) {
        GuardMgrUtils.getInstance().getPermissionFactory().checkUserWidget("1000033", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean isAuth) {
                // The count is cleared inside the callback whatever the permission result is, then
                // read back so the row shows the stored value.
                mSharedUtils.putInt(mKeyTitle + "_jpush_guard", 0);
                mItemView.setIndexNumber(mSharedUtils.getInt(mKeyTitle + "_jpush_guard", 0));
                // Starting through the fragment sends the result to the fragment's
                // onActivityResult; an authorised user goes to the guard list, and anyone else
                // goes to the not-opened screen.
                mFragment.startActivityForResult(new Intent(isAuth ? "com.dramerio.view.activity.action.GuardListActivity" : "com.dramerio.view.activity.action.BusinessNotOpenActivity"), 999);
            }
        });
    }

}
