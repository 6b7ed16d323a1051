/*
 * Attendance row in a message list. It inflates an IndexListItemView and takes its title from the
 * module configuration. It refreshes the divider, dot and time when the list updates, and it opens
 * AttendanceActivity on click through the host fragment.
 */
package com.dramerio.library.model.attendance.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dramerio.library.model.attendance.R;
import com.dramerio.library.model.attendance.activity.AttendanceActivity;
import com.dramerio.library.model.attendance.model.AttendanceManager;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.IndexListItemView;

public class AttendanceIndexView extends LinearLayout implements IMessageView, View.OnClickListener {
    private IndexListItemView mItemView;

    /**
     * The host fragment is kept so the activity can be started through it and its result goes back
     * to that fragment.
     */
    private Fragment mFragment;
    public AttendanceIndexView(Context context, Fragment fragment) {
        super(context);
        mFragment = fragment;
        initViews(context);
    }

    private void initViews(Context mContext) {
        View view = View.inflate(mContext, R.layout.attendance_index_view,this);
        mItemView = (IndexListItemView) view.findViewById(R.id.iliv_index_item_keliu);
        view.findViewById(R.id.ll_index_passenger_flow).setOnClickListener(this);
        // The layout's default text stays unless the configuration supplies a non-empty
        // moduleTitle; TextUtils.isEmpty treats null as empty too.
        if(!TextUtils.isEmpty(AttendanceManager.getInstance().getModuleOtherConfigs().moduleTitle)) {
            mItemView.setText(AttendanceManager.getInstance().getModuleOtherConfigs().moduleTitle);
        }
    }

    @Override
    public void updateMessageView(IMessage iMessage, boolean b,boolean isRequest) {
        // b controls the bottom divider, the dot is always hidden, and the time shown is whatever
        // DateUtils.createDate returns at each update.
        this.mItemView.showDownLine(b);
        this.mItemView.setPointVisitity(INVISIBLE);
        this.mItemView.setIndexTime(DateUtils.getInstance().createDate());
    }

    @Override
    public void onClick(View v) {
        // Starting from the fragment rather than its activity routes the result, with request code
        // 999, to the fragment's onActivityResult.
        mFragment.startActivityForResult(new Intent(mFragment.getActivity(), AttendanceActivity.class),999);

    }
}
