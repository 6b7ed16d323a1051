/*
 * A home-list card that shows a fixed patrol title, the message time and a strip of plan pictures
 * taken from the message object. Tapping the card opens the patrol plan list through the fragment
 * so the result comes back to it with request code 999.
 */
package com.dramerio.model.patrolsysplan.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.utils.IntentAction.ACTION;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

import java.util.List;

public class PatrolSysIndexView extends LinearLayout implements IMessageView, View.OnClickListener {

    private LinearLayout mLayout;
    private Context mContext;

    private PatrolSysListPicView mListPicView;
    private TextView mTvName;
    private TextView mTvTime;

    private Fragment mFragment;

    public PatrolSysIndexView(Fragment fragment, Context context) {
        super(context);
        this.mFragment = fragment;
        this.mContext = context;
        initViews();
        registListener();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_patrolsys_index_view, this);
        mListPicView = (PatrolSysListPicView) this.findViewById(R.id.plpv_patrolsys_list_pics);
        mLayout = (LinearLayout) this.findViewById(R.id.ll_patrolsys_index_click);
        mTvName = (TextView) this.findViewById(R.id.tv_index_patrolsys_name);
        mTvTime = (TextView) this.findViewById(R.id.tv_index_patrolsys_time);

    }

    private void registListener() {
        mLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_patrolsys_index_click) {
            // With no fragment the tap does nothing, because the result has to go to a fragment.
            if (mFragment != null) {
                mFragment.startActivityForResult(ActivityStackUtils.setPackageName(new Intent(ACTION.PATROLSYS_LIST), mContext), 999);
            }
        }
    }

    @Override
    public void updateMessageView(IMessage message, boolean isShowLine, boolean isRequest) {
        // The title is always the fixed string resource, whatever the message contains.
        mTvName.setText(R.string.info_list_patrolsys_title);
        // Only the list step is inside the try block, so the message and its time must not make
        // these earlier calls throw.
        mTvTime.setText(message.getMessageTime());
        try {
            // If the message object is not a List, the ClassCastException is caught and logged,
            // and the strip is not updated.
            List<IPlanList> list = (List<IPlanList>) message.getMessageObject();
            mListPicView.updateAdapter(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
